/*
 * Shows a full-screen popup with a minute:second countdown, a message and three pictures: two are
 * loaded as layout backgrounds and one as a tappable image. show() does nothing if an instance of
 * this class is already visible. Otherwise, on a live current Activity, it logs the exposure,
 * fills the views and displays the window, telling MainPagePopupManager that a popup is visible.
 * fillData starts a CountDownTimer when the data carries a positive time in seconds, and each tick
 * rewrites the two text views through updateCountDown. dismiss() cancels the timer, clears the
 * static activePopup and reports the popup as gone.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

public class VoiceQuotationPopup extends PopupWindow {

    private TextView minuteView;
    private TextView secondView;
    private TextView msgView;
    private ImageView closeView;
    private LinearLayout middlePicLayout;
    private LinearLayout firstPicLayout;
    private ImageView lastPicView;
    /**
     * Non-null only while a countdown started by fillData is running; dismiss() cancels it and
     * sets it to null.
     */
    PopCountDownTimer countDownTimer;
    /**
     * Kept so fillData can load the images.
     */
    private Context context;
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static VoiceQuotationPopup activePopup;

    public VoiceQuotationPopup(Context context) {
        super(View.inflate(context, R.layout.pop_voice_quo_layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        try {
            // Sets PopupWindow's private mLayoutInScreen flag by reflection; failures are logged
            // and construction continues.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/VoiceQuotationPopup");
            e.printStackTrace();
        }
        this.context = context;
        initViews();
        setOnDismissListener(VoiceQuotationPopup::clearActivePopup);
    }

    private void startCountDown(long time) {
        // Writes the starting value at once, so the display is correct before the timer's first
        // callback.
        updateCountDown(time);
        // Ticks every 1000 ms; time is the full duration in milliseconds.
        countDownTimer = new PopCountDownTimer(time, 1000);
        countDownTimer.start();
    }

    /**
     * An inner class, so each tick can call updateCountDown on the enclosing popup.
     */
    private class PopCountDownTimer extends CountDownTimer {

        public PopCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateCountDown(millisUntilFinished);
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * 初始化对象
     */
    private void initViews() {
        View rootView = getContentView();
        rootView.findViewById(R.id.iv_bg);
        minuteView = rootView.findViewById(R.id.tv_minute);
        secondView = rootView.findViewById(R.id.tv_second);
        closeView = rootView.findViewById(R.id.iv_close);
        lastPicView = rootView.findViewById(R.id.iv_last_pic);
        firstPicLayout = rootView.findViewById(R.id.ll_first_pic);
        middlePicLayout = rootView.findViewById(R.id.ll_middle_pic);
        msgView = rootView.findViewById(R.id.tv_msg);
    }

    private void setMiddleBackground(Drawable drawable) {
        // Called from the image loader's callback in fillData, so the background appears once the
        // drawable has loaded.
        middlePicLayout.setBackground(drawable);
    }

    private void setFirstBackground(Drawable drawable) {
        firstPicLayout.setBackground(drawable);
    }

    private static void clearActivePopup() {
        activePopup = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        activePopup = null;
        // Stops the ticks so they do not keep writing to the views of a closed popup.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        //主弹窗管理，弹窗消失
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * Takes milliseconds and shows whole minutes plus zero-padded seconds; for example, 125000
     * gives second 125, minute 2 and s 5, shown as "2" and "05".
     */
    public void updateCountDown(long time) {
        int second = (int) (time / 1000);
        // The % 60 drops whole hours: 3725 seconds shows minute 2, not 62.
        int minute = second / 60 % 60;
        int s = second % 60;
        if (minuteView != null) {
            minuteView.setText(minute + "");
        }
        if (secondView != null) {
            // Pads one-digit seconds: 7 becomes "07", while 10 stays "10".
            secondView.setText((s > 9 ? s : ("0" + s)) + "");
        }
    }

    /**
     * 填充数据
     *
     * @param result 弹窗数据
     */
    public void fillData(PopupResult result) {
        if (result != null) {
            // Each picture, the message and the link are applied only when non-empty, so missing
            // fields keep what the layout already shows.
            if (!TextUtils.isEmpty(result.firstPic)) {
                ImageLoadManager.loadDrawable(context, result.firstPic, drawable -> setFirstBackground(drawable));
            }
            if (!TextUtils.isEmpty(result.middlePic)) {
                ImageLoadManager.loadDrawable(context, result.middlePic, drawable -> setMiddleBackground(drawable));
            }
            if (!TextUtils.isEmpty(result.lastPic)) {
                ImageLoadManager.loadImage(context, result.lastPic, lastPicView);
            }
            if (!TextUtils.isEmpty(result.msg)) {
                msgView.setText(result.msg);
            }


            if (!TextUtils.isEmpty(result.targetUrl)) {
                // Attached only when a target URL exists, so without one the last picture does not
                // respond to taps.
                lastPicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here hashCode() belongs to the anonymous listener itself, so each
                        // listener has its own repeat-tap guard.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/VoiceQuotationPopup$1");
                        StatServiceUtil.trackEventWithValidation("卖家首页", "function", "语音报价弹窗_点击按钮");
                        // Navigates first, then closes the popup.
                        PluginWorkHelper.jump(result.targetUrl);
                        dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/VoiceQuotationPopup$2");
                    StatServiceUtil.trackEventWithValidation("卖家首页", "function", "语音报价弹窗_关闭");
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }

        // result.time is in seconds; for example, 90 becomes a 90000 ms countdown that first shows
        // "1" and "30".
        if (result != null && result.time > 0) {
            startCountDown(result.time * 1000);
        }

    }


    public VoiceQuotationPopup show(PopupResult data) {
        // An instance already on screen wins: this call shows nothing and returns this unchanged.
        if (activePopup != null && activePopup.isShowing()) {
            return this;
        }
        Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();

        // The exposure is logged before fillData runs, even when data is null.
        if (currentActivity != null && currentActivity.getWindow().isActive() && !currentActivity.isDestroyed()) {
            StatServiceUtil.trackEventWithValidation("卖家首页", "function", "语音报价弹窗_弹出");
            fillData(data);
            showPopup(currentActivity);
        }
        return this;
    }

    /**
     * 显示弹窗
     *
     * @param activity 当前Activity
     */
    public void showPopup(Activity activity) {
        // The slot is claimed before showing; if showing throws, dismiss() clears it again and
        // reports the popup gone, which follows the visible notice sent just before.
        activePopup = this;
        try {
            //主弹窗管理，弹窗显示
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/VoiceQuotationPopup");
            dismiss();
        }
    }
}
