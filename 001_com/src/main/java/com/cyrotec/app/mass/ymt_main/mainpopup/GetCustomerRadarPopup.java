/*
 * Shows a full-screen, non-focusable promo card over the current activity, filled from a
 * PopupResult: a background image, title and portrait images, HTML-formatted text lines, an
 * optional countdown and an optional jump target. Callers use showWithResult. It checks the static
 * currentInstance and the current activity, records an exposure event, binds the result and then
 * calls showAtCenter. showAtCenter and dismiss keep currentInstance and MainPagePopupManager's
 * showing flag in step, and dismiss also stops the countdown. Tapping the card or button jumps,
 * records a click and dismisses, but only when a target URL exists; the close icon dismisses and
 * reports a close event.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@NBSInstrumented
public class GetCustomerRadarPopup extends PopupWindow implements View.OnClickListener {

    /**
     * The radar popup that is on screen, or null. showWithResult will not show another popup while
     * this one reports isShowing, and both dismiss and the dismiss listener reset it to null.
     */
    @Nullable
    @SuppressLint("StaticFieldLeak")
    private static GetCustomerRadarPopup currentInstance;

    /**
     * Kept for loading the title and portrait images into their views in bindPopupResult.
     */
    private Context context;
    private YmtCardLayout cardLayout;

    private ImageView titleImageView;
    private TextView subTitleView;
    private CircleImageView portraitView;
    private TextView identityView;
    private TextView locationView;
    private TextView buttonView;
    private TextView countdownView;
    private ImageView spareImageView;

    /**
     * Created by startCountdown and cancelled in dismiss, so ticks stop writing to the hidden
     * countdown view.
     */
    private CountDownTimer countDownTimer;

    /**
     * Inflates the layout at MATCH_PARENT in both directions; the final false makes the window
     * non-focusable.
     */
    public GetCustomerRadarPopup(Context context) {
        super(View.inflate(context, R.layout.popup_get_customer_radar, null),
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, false);

        setClippingEnabled(true);

        // Sets PopupWindow's private mLayoutInScreen flag by reflection so the window is laid out
        // against the whole screen. If the field is missing or inaccessible, the exception is only
        // logged and construction continues with the default layout.
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/GetCustomerRadarPopup");
            e.printStackTrace();
        }

        this.context = context;

        initViews();

        // Covers dismissals that do not go through the overridden dismiss, so currentInstance does
        // not keep pointing at a closed popup.
        setOnDismissListener(() -> {
            clearCurrentInstance();
        });
    }

    private void initViews() {
        View contentView = getContentView();
        cardLayout = (YmtCardLayout) contentView.findViewById(R.id.ycl_root);
        View closeButton = contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        titleImageView = (ImageView) contentView.findViewById(R.id.iv_title);
        subTitleView = (TextView) contentView.findViewById(R.id.tv_sub_title);

        portraitView = (CircleImageView) contentView.findViewById(R.id.cimg_portrait);
        identityView = (TextView) contentView.findViewById(R.id.tv_identity);

        locationView = (TextView) contentView.findViewById(R.id.tv_location);

        buttonView = (TextView) contentView.findViewById(R.id.tv_button);

        countdownView = (TextView) contentView.findViewById(R.id.tv_countdown);

        // Rounds the card corners. Background drawables set later by applyCardBackground are drawn
        // inside this card.
        cardLayout.setRadius(SizeUtil.px(R.dimen.px_32));
    }

    /**
     * Runs from the asynchronous image-load callback in bindPopupResult, so the background can
     * appear after the popup is already shown.
     */
    private void applyCardBackground(Drawable drawable) {
        cardLayout.setBackground(drawable);
    }

    private static void clearCurrentInstance() {
        GetCustomerRadarPopup.currentInstance = null;
    }

    /**
     * Zero-pads to at least two digits: 7 gives "07", 12 gives "12", and 125 stays "125".
     */
    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Each field is optional. An empty string leaves that view as the layout defines it, and a
     * null result binds nothing. Text fields go through Html.fromHtml, so they may carry simple
     * HTML markup.
     */
    public void bindPopupResult(final PopupResult result) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.backImg)) {
                // Uses the application instance instead of the popup's context for this load. The
                // drawable arrives later through the callback.
                ImageLoadManager.loadDrawable(BaseYMTApp.getInstance(), result.backImg, drawable -> {
                    applyCardBackground(drawable);
                });
            }

            if (!TextUtils.isEmpty(result.title)) {
                ImageLoadManager.loadImage(context, result.title, titleImageView);
            }

            if (!TextUtils.isEmpty(result.subTitle)) {
                subTitleView.setText(Html.fromHtml(result.subTitle));
            }

            if (!TextUtils.isEmpty(result.identity)) {
                identityView.setText(Html.fromHtml(result.identity));
            }

            if (!TextUtils.isEmpty(result.location)) {
                locationView.setText(Html.fromHtml(result.location));
            }

            if (!TextUtils.isEmpty(result.portrait)) {
                ImageLoadManager.loadImage(context, result.portrait, portraitView);
            }

            if (!TextUtils.isEmpty(result.buttonText)) {
                buttonView.setText(Html.fromHtml(result.buttonText));
            }

            // Read as a count of seconds; zero or a negative value shows no countdown.
            final long time = result.time;
            if(time > 0){
                startCountdown(time);
            }

            // Without a target URL, neither the card nor the button gets a listener, and only the
            // close icon can dismiss the popup.
            if(!TextUtils.isEmpty(result.targetUrl)){
                cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores a second tap that XClickUtil treats as too fast, so one tap
                        // jumps and dismisses only once.
                        if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/GetCustomerRadarPopup$1");
                            PluginWorkHelper.jump(result.targetUrl);
                            StatServiceUtil.trackEvent("卖家首页_获客雷达弹窗", "function", "弹窗_点击");
                            GetCustomerRadarPopup.this.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
                });

                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/GetCustomerRadarPopup$2");
                            PluginWorkHelper.jump(result.targetUrl);
                            StatServiceUtil.trackEvent("卖家首页_获客雷达弹窗", "function", "弹窗_点击");
                            GetCustomerRadarPopup.this.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
                });
            }
        }
    }

    /**
     * super.dismiss also fires the dismiss listener. This override additionally tells
     * MainPagePopupManager that no main-page popup is showing and stops the timer.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        GetCustomerRadarPopup.currentInstance = null;
        MainPagePopupManager.getInstance().setPopupShowing(false);
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    /**
     * Converts seconds to milliseconds and ticks once per second. onTick writes the remaining time
     * as HH:MM:SS, and onFinish does nothing, so the last tick's text stays on screen.
     */
    public void startCountdown(long seconds){
        final long mills = seconds * 1000;
        countDownTimer = new CountDownTimer(mills, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // Integer division truncates: 3725000 ms gives 3725 s, which is 1 h, 2 min and 5
                // s, shown as "01:02:05". Hours do not wrap at 24, so 90000 s shows "25:00:00".
                final long countdownSeconds = millisUntilFinished / 1000;
                final long hours = countdownSeconds / 3600;
                final long minutes = (countdownSeconds % 3600) / 60;
                final long secs = countdownSeconds % 60;
                countdownView.setText(twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(secs));
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * Returns this whether or not anything was shown. The popup is shown only when no other radar
     * popup is on screen and the current activity's window is active and not destroyed. The
     * exposure event is recorded before binding and showing.
     */
    public GetCustomerRadarPopup showWithResult(PopupResult result) {
        if (GetCustomerRadarPopup.currentInstance == null || !GetCustomerRadarPopup.currentInstance.isShowing()) {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            if (activity != null) {
                if (activity.getWindow().isActive() && !activity.isDestroyed()) {
                    ShowServiceUtil.trackShow("卖家首页_获客雷达弹窗", "弹窗_曝光");
                    bindPopupResult(result);
                    showAtCenter(activity);
                }
            }
        }
        return this;
    }

    /**
     * Registers this as currentInstance and sets the manager's showing flag before showing at the
     * centre of the decor view. An exception from showing, such as an unusable window, is logged
     * rather than thrown.
     */
    public void showAtCenter(Activity activity) {
        GetCustomerRadarPopup.currentInstance = this;
        try {
            MainPagePopupManager.getInstance().setPopupShowing(true);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/GetCustomerRadarPopup");
        }
    }

    /**
     * The close icon is the only view this listener is attached to. The id check keeps any other
     * view from dismissing the popup.
     */
    @Override
    public void onClick(final View v) {
        if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
            NBSActionInstrumentation.onClickEventEnter(v);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/GetCustomerRadarPopup");
            if (v.getId() == R.id.iv_close) {
                GetCustomerRadarPopup.this.dismiss();
                StatServiceUtil.reportEvent("卖家首页_获客雷达弹窗", "function", "关闭_点击");
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
