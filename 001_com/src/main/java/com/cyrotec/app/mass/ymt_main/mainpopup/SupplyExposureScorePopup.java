/*
 * Shows a full-screen, centred popup that reports a supply exposure score: optional HTML title and
 * content, the average score as text, a half-ring progress bar from average against maximum, an
 * optional image, and a pulsing confirm button. Confirming opens the result's target link, records
 * an event, dismisses the popup, and sends a refresh request with the result's style; closing only
 * dismisses and records an event. showAt and dismiss report visibility to MainPagePopupManager,
 * and the shared static currentPopup lets showWithResult close an earlier visible popup first.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.view.HalfRingProgressBarView;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

public class SupplyExposureScorePopup extends PopupWindow {
    private final Context context;
    /**
     * Shared by every instance; it holds the popup last passed to showAt and is cleared on any
     * dismissal.
     */
    @Nullable
    @SuppressLint("StaticFieldLeak")
    private static SupplyExposureScorePopup currentPopup;

    private TextView titleText;
    private TextView contentText;
    private TextView buttonText;
    private ImageView imageView;
    private ImageView closeButton;
    private TextView scoreText;
    private TextView scoreContentText;
    private HalfRingProgressBarView scoreRing;
    private FrameLayout confirmLayout;

    public SupplyExposureScorePopup(Context context) {
        // Full-screen in both directions and non-focusable because of the final false.
        super(LayoutInflater.from(context).inflate(R.layout.widget_supply_exposure_score_item_view, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        this.context = context;

        // Reflectively turns on PopupWindow's private mLayoutInScreen flag; a missing or
        // inaccessible field is logged and ignored.
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SupplyExposureScorePopup");
            e.printStackTrace();
        }

        initViews();
        // Runs on every dismissal of the window and keeps currentPopup cleared.
        setOnDismissListener(SupplyExposureScorePopup::clearCurrent);

    }

    private void initViews() {
        View contentView = getContentView();
        titleText = contentView.findViewById(R.id.tv_title);
        contentText = contentView.findViewById(R.id.tv_content);
        buttonText = contentView.findViewById(R.id.bt_sure);
        closeButton = contentView.findViewById(R.id.iv_close);
        scoreText = contentView.findViewById(R.id.tutv_title);
        scoreContentText = contentView.findViewById(R.id.tutv_content);
        imageView = contentView.findViewById(R.id.iv_bottom);
        scoreRing = contentView.findViewById(R.id.arc_bar_view);
        confirmLayout = contentView.findViewById(R.id.bubble_layout);
    }


    private static void clearCurrent() {
        currentPopup = null;
    }

    /**
     * Optional texts are rendered as HTML when present and hidden otherwise. A null result leaves
     * views and listeners untouched, and the listeners capture this result.
     */
    public void bindData(final PopupResult result) {

        if (result != null) {


            if (!TextUtils.isEmpty(result.title)) {
                titleText.setText(Html.fromHtml(result.title));
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(result.content)) {
                contentText.setText(Html.fromHtml(result.content));
                contentText.setVisibility(View.VISIBLE);
            } else {
                contentText.setVisibility(View.GONE);
            }

            // The score is always shown. String concatenation turns the numeric value into text,
            // so an average of 85 displays as "85".
            scoreText.setText(Html.fromHtml("" + result.supplyAvgScore));
            scoreText.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(result.supplyAvgScoreContent)) {
                scoreContentText.setText(Html.fromHtml(result.supplyAvgScoreContent));
                scoreContentText.setVisibility(View.VISIBLE);
            } else {
                scoreContentText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(result.buttonName)) {
                buttonText.setText(result.buttonName);
                buttonText.setVisibility(View.VISIBLE);
            } else {
                buttonText.setVisibility(View.GONE);
            }


            // Pulses the button around its centre: it shrinks to 90% over 500 ms, then reverses
            // back, repeating forever. setAnimation attaches the animation so it plays once the
            // view is drawn.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setRepeatMode(Animation.REVERSE);

            buttonText.setAnimation(scaleAnimation);


            if (!TextUtils.isEmpty(result.img)) {
                ImageLoadManager.loadImage(context, result.img, imageView);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // The maximum is set before the current value, both taken from the same result.
            scoreRing.setMaxValues(result.supplyMaxScore);
            scoreRing.setCurrentValues(result.supplyAvgScore);

            // Here hashCode() belongs to the anonymous listener, so fast repeats are tracked per
            // listener; a rejected repeat does nothing.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/mainpopup/SupplyExposureScorePopup$1");
                    dismiss();
                    StatServiceUtil.trackEvent("每日商机引导弹窗", "function", "点击关闭");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Opens the target link, records the tap, and dismisses the popup before firing the
            // refresh request with the result's style.
            confirmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/mainpopup/SupplyExposureScorePopup$2");
                    PluginWorkHelper.jump(result.targetUrl);
                    StatServiceUtil.trackEvent("每日商机引导弹窗", "function", "点击确认");
                    dismiss();
                    refreshSupply(result.style);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }


    }

    /**
     * Closes the window, clears the shared reference, and tells MainPagePopupManager this popup is
     * no longer visible.
     */
    @Override
    public void dismiss() {

        super.dismiss();
        currentPopup = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * Sends the refresh request tied to the current page; the callback is empty, so neither the
     * response nor its outcome changes anything here.
     */
    public void refreshSupply(String style) {
        API.fetchInPage(new UserInfoApi.requestSupplyRefresh(style), new APICallback<UserInfoApi.requestSupplyRefreshResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.requestSupplyRefreshResponse response) {
            }

        }, BaseYMTApp.getInstance().getCurrentPage());

    }

    /**
     * Dismisses any visible earlier popup, then binds and shows only when the current activity's
     * window is active and not destroyed. This instance is returned in either case.
     */
    public SupplyExposureScorePopup showWithResult(PopupResult result) {
        // 避免同时显示多个弹窗
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            bindData(result);
            showAt(activity);
        }

        return this;
    }


    /**
     * Marks this popup as current, shows it centred, and reports it visible and displayed only
     * after showing succeeds. If showing throws, dismiss reports it not visible again.
     */
    public void showAt(Activity activity) {
        currentPopup = this;
        try {
            showAtLocation(
                    activity.getWindow().getDecorView(),
                    Gravity.CENTER,
                    0,
                    0
            );
            update();
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            ShowServiceUtil.trackEventWithFunction("每日商机引导弹窗", "弹窗展示");

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SupplyExposureScorePopup");
            dismiss();
        }
    }
}
