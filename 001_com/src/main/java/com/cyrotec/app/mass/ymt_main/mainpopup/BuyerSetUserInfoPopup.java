/*
 * A non-focusable popup that prompts a buyer to complete profile information, built from a
 * PopupResult. showWithResult logs a show event and checks the current activity. bindResult then
 * fills the icon, button and content, optionally starts a countdown, shrinks the text until it
 * fits, wires the close button and shows the popup. showPopupWindow anchors it under
 * MainActivity's tab group and binds it to the event bus. A static currentInstance tracks the
 * showing popup: dismiss clears it, unbinds events, cancels the timer and posts a hidden notice.
 * While shown, bus events hide or reveal the inner layout depending on whether MainActivity allows
 * it.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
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
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

/**
 * 买家设置用户信息引导弹窗
 */
public class BuyerSetUserInfoPopup extends PopupWindow {

    /**
     * Statistics labels; each event value is an action label joined to editTypeLabel with "_".
     */
    private static final String POPUP_TILTLE = "首页采购偏好弹窗";
    private static final String POPUP_SHOW = "弹窗展示";
    private static final String POPUP_CLOSE = "点击关闭";
    private static final String POPUP_SETUP = "点击设置";
    private static final String POPUP_END = "倒计时结束";

    private final Context context;
    private TextView contentText;
    private TextView settingButton;
    private LinearLayout closeLayout;
    private LinearLayout buyerInfoLayout;
    /**
     * Holds the latest countdown value in milliseconds; startCountDown also uses it as part of its
     * single-timer guard.
     */
    long remainingMillis = 0;
    PopCountDownTimer countDownTimer;
    /**
     * Static slot for the popup currently shown. It is set in showPopupWindow and cleared by
     * dismiss and the dismiss listener, and dismissCurrentPopup acts on it rather than on this.
     */
    @SuppressLint("StaticFieldLeak")
    private static @Nullable
    BuyerSetUserInfoPopup currentInstance;
    /**
     * Base HTML text; countdown updates append the formatted remaining time to it.
     */
    String contentHtml = "";
    ImageView iconImage;
    /**
     * Width available for the content text, used by the font-fitting loop in bindResult.
     */
    int contentWidth;
    View contentView;
    String editTypeLabel = "";

    /**
     * Registers this instance with the event bus once it is shown, so onVisibleChanged
     * starts receiving events. dismiss() unbinds it.
     */
    private UnBinder eventBinder;

    public BuyerSetUserInfoPopup(Context context) {
        // Width is the screen width minus px_48, height wraps content, and the popup is not
        // focusable, so it does not take input focus from the activity below.
        super(View.inflate(context, R.layout.popup_buyer_user_info, null), DisplayUtil.getScreenWidth() - SizeUtil.px(R.dimen.px_48), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setClippingEnabled(true);
        setOutsideTouchable(false);
        setFocusable(false);
        setTouchable(true);
        this.context = context;
        try {
            // Sets PopupWindow's private mLayoutInScreen flag by reflection; if the field is
            // missing or inaccessible, the error is logged and the popup keeps the default layout
            // behaviour.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/BuyerSetUserInfoPopup");
            e.printStackTrace();
        }
        initViews();
        // Clears the static slot on any platform dismissal, not only through the overridden
        // dismiss.
        setOnDismissListener(BuyerSetUserInfoPopup::clearInstance);

    }

    private void startCountDown(long remainingMillis) {
        // A second call while a timer exists and time remains is ignored, so the first deadline
        // stands.
        if (this.remainingMillis > 0 && countDownTimer != null) {// 保证只走一个倒计时
            return;
        }
        this.remainingMillis = remainingMillis;
        // Ticks once per second.
        countDownTimer = new PopCountDownTimer(remainingMillis, 1000);
        countDownTimer.start();
    }

    /**
     * 倒计时
     */
    private class PopCountDownTimer extends CountDownTimer {

        public PopCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When time runs out, the end event is logged, then whichever popup currentInstance
            // holds is dismissed.
            StatServiceUtil.trackEventWithValidation(POPUP_TILTLE, "function", POPUP_END + "_" + editTypeLabel);
            dismissCurrentPopup();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis =  millisUntilFinished;
            // Ticks with 1000 ms or less left do not redraw, so the text keeps its previous value
            // until onFinish.
            if (millisUntilFinished > 1000) {
                contentText.setText(Html.fromHtml(
                        contentHtml + " <b><font color=#FF4D00>" + TimeUtil.fmtMusciTime(remainingMillis) + "</font></b>"
                ));
            }
        }
    }

    /**
     * Looks up views from popup_buyer_user_info; must run before bindResult uses them.
     */
    private void initViews() {
        contentView = getContentView();
        buyerInfoLayout = contentView.findViewById(R.id.buyer_info_layout);
        closeLayout = contentView.findViewById(R.id.close_layout);
        contentText = contentView.findViewById(R.id.tv_current_time);
        settingButton = contentView.findViewById(R.id.setting_btn);
        iconImage = contentView.findViewById(R.id.icon_image);
    }

    private static void clearInstance() {
        currentInstance = null;
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void dismiss() {
        // The bookkeeping always runs: unbind events, clear the slot, cancel the timer and post
        // the hidden notice. super.dismiss() runs while the popup is showing; a failure there is
        // only logged.
        if (eventBinder != null && !eventBinder.isUnbind()) {
            eventBinder.unbind();
        }
        eventBinder = null;
        currentInstance = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/BuyerSetUserInfoPopup");
            }
        }
    }

    /**
     * Acts on the static slot, so any instance can close the showing one; does nothing when none
     * is showing.
     */
    public void dismissCurrentPopup() {
        if (currentInstance != null && currentInstance.isShowing()) {
            currentInstance.dismiss();
        }
    }

    /**
     * Resolves an R.dimen id by field name via reflection, for example "px_28"; the argument to
     * getInt is ignored for a static field. An unknown name is logged and 1 is returned.
     */
    public int getDimenResId(String resName) {
        try {
            Field field = R.dimen.class.getField(resName);
            return field.getInt(field);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/BuyerSetUserInfoPopup");
        }
        return 1;
    }

    public void bindResult(PopupResult result, Activity activity) {
        // Starts from the popup width minus px_76; px_56 more is removed when an icon is shown and
        // px_112 when the button is shown.
        contentWidth = DisplayUtil.getScreenWidth() - SizeUtil.px(R.dimen.px_48) - SizeUtil.px(R.dimen.px_76);
        if (!TextUtils.isEmpty(result.icon)) {// 图标
            contentWidth -= SizeUtil.px(R.dimen.px_56);
            iconImage.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(context, result.icon, iconImage);
        } else {
            iconImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(result.buttonName)) {// 设置按钮
            settingButton.setVisibility(View.VISIBLE);
            contentWidth -= SizeUtil.px(R.dimen.px_112);
            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores rapid repeat taps before any logging or navigation.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/BuyerSetUserInfoPopup$1");
                    StatServiceUtil.trackEventWithValidation(POPUP_TILTLE, "function", POPUP_SETUP + "_" + editTypeLabel);
                    // Navigates and closes only when a target URL exists; with no URL the popup
                    // stays open after the tap.
                    if (!TextUtils.isEmpty(result.targetUrl)) {
                        PluginWorkHelper.jump(result.targetUrl);
                        dismissCurrentPopup();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            settingButton.setVisibility(View.GONE);
        }
        // With empty content, contentHtml keeps its previous value, initially "".
        if (!TextUtils.isEmpty(result.content)) {// 内容
            contentHtml = result.content;
            contentText.setText(Html.fromHtml(contentHtml));
        }

        // result.time is in seconds, for example 30 becomes 30000 ms; the full time is shown at
        // once rather than after the first tick.
        if (result.time > 0) {// 倒计时
            contentText.setText(Html.fromHtml(
                    contentHtml + " <b><font color=#FF4D00>" + TimeUtil.fmtMusciTime(result.time * 1000L) + "</font></b>"
            ));
            startCountDown(result.time * 1000L);
        }
        // Tries text sizes px_28 down to px_11 and stops at the first whose measured plain-text
        // width is at most contentWidth minus px_10; if none fits, the size stays at px_11.
        // Measurement uses the rendered string, so HTML tags are not counted.
        int px_dimen = 28;
        for (int i = px_dimen; i > 10; i--) {
            contentText.setTextSize(DisplayUtil.resourceDimenToSp(getDimenResId("px_" + i)));
            float width = contentText.getPaint().measureText(contentText.getText().toString()) + 0;
            if (width <= (contentWidth - SizeUtil.px(R.dimen.px_10))) {
                break;
            }
        }

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/BuyerSetUserInfoPopup$2");
                StatServiceUtil.trackEventWithValidation(POPUP_TILTLE, "function", POPUP_CLOSE + "_" + editTypeLabel);
                dismissCurrentPopup();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Shown last, after the text size and click listeners are set.
        showPopupWindow(activity);
    }

    /**
     * 首页消失状态处理
     */
    @Receive(tag = "notify_set_uesr_inof_popup_visible_changed", thread = 1)
    public void onVisibleChanged(Boolean visible) {
        // Ignored unless some popup is showing; the check uses the static slot, but the change
        // applies to this instance's layout.
        if (currentInstance != null && currentInstance.isShowing()) {// 当弹窗展示的时候时候才有效
            if (buyerInfoLayout != null) {
                // INVISIBLE keeps the popup's space; the layout is shown only when the event says
                // visible and MainActivity allows it.
                buyerInfoLayout.setVisibility(visible && canShowInMainActivity() ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Maps editType to the label used in statistics; an empty or unknown type gives "".
     */
    public String getEditTypeLabel(String editType) {
        if (TextUtils.isEmpty(editType)) {
            return "";
        }
        switch (editType) {
            case "purchasePreference":
                return "采购偏好";
            case "nickName":
                return "昵称";
            case "typeValue":
                return "身份";
            case "portrait":
                return "头像";
            default:
                return "";
        }
    }

    /**
     * 采购商展示弹窗
     */
    public BuyerSetUserInfoPopup showWithResult(PopupResult result) {
        // When any popup is already showing, returns this unbound and unshown, without logging.
        if (currentInstance != null && currentInstance.isShowing()) {
            return this;
        }
        editTypeLabel = getEditTypeLabel(result.editType);
        // Logged before the activity checks, so the show event is recorded even when nothing is
        // displayed.
        StatServiceUtil.trackEventWithValidation(POPUP_TILTLE, "function", POPUP_SHOW + "_" + editTypeLabel);
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();// 判断触发的条件
        // canShowInMainActivity requires MainActivity, so from this path the popup is only bound
        // in MainActivity.
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed() && canShowInMainActivity()) {
            bindResult(result, activity);
        }

        return this;
    }


    /**
     * True only when the current activity is active, not destroyed, a MainActivity, and that
     * activity permits the popup.
     */
    public boolean canShowInMainActivity() {
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        return activity != null && activity.getWindow().isActive() && !activity.isDestroyed() && activity instanceof MainActivity && ((MainActivity) activity).canShowBuyerUserInfoPopUp();
    }

    public void showPopupWindow(Activity activity) {
        // Marks this as the current popup before showing, so dismissCurrentPopup can reach it.
        currentInstance = this;
        try {
            if (activity instanceof MainActivity) {
                // With no tab group nothing is shown, isShowing stays false and no event binding
                // is made.
                if (((MainActivity) activity).tabGroup != null) {
                    // Placed px_24 to the right and px_200 above the tab group's lower-left
                    // corner.
                    showAsDropDown(((MainActivity) activity).tabGroup, SizeUtil.px(R.dimen.px_24), -SizeUtil.px(R.dimen.px_200));
                }
            } else {
                showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, SizeUtil.px(R.dimen.px_120));
            }

            // Binds only once the popup is actually showing and not yet bound; dismiss unbinds.
            if (isShowing() && eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
            if (canShowInMainActivity()) {
                buyerInfoLayout.setVisibility(View.VISIBLE);
            }
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/BuyerSetUserInfoPopup");
        }
    }

}
