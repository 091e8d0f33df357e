/*
 * Shows a small bubble popup with a short description, fading in and out, anchored to the chat tab
 * when the current activity is SellerMainActivity. Each instance subscribes to the
 * messagedialogs_fragment_isvisible bus event when created. When that event arrives while a popup
 * is showing, the bubble fades out and the popup then dismisses. showPopup, bindData and showIn
 * use the same single-instance scheme through the static currentInstance as SellerInformedPopup.
 * dismiss ends the bus subscription and passes true to MainPagePopupManager.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@NBSInstrumented
public class SellerTodayTradeChanceBusPopup extends PopupWindow implements View.OnClickListener {
    private final Context context;
    private LinearLayout bubbleLayout;
    private TextView descView;
    /**
     * Taken from target_url on bind; a tap jumps there only when it is non-empty.
     */
    private String targetUrl;

    /**
     * The bus binding is made once, at construction, and lasts until the first dismiss, which
     * unbinds it and drops the reference.
     */
    private UnBinder unBinder = RxEvents.getInstance().binding(this);

    /**
     * 静态变量用于控制Popup实例
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static SellerTodayTradeChanceBusPopup currentInstance;

    /**
     * Fixed px_320 by px_135 window, not focusable, with the same reflective layout-in-screen flag
     * as SellerInformedPopup; a reflection failure is only logged.
     */
    public SellerTodayTradeChanceBusPopup(Context context) {
        super(View.inflate(context, R.layout.popup_seller_today_trade_chance_bus_layout, null),
                SizeUtil.px(R.dimen.px_320), SizeUtil.px(R.dimen.px_135), false);
        setClippingEnabled(true);
        this.context = context;
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(SellerTodayTradeChanceBusPopup.this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerTodayTradeChanceBusPopup");
            e.printStackTrace();
        }
        initViews();
        setOnDismissListener(SellerTodayTradeChanceBusPopup::clearInstance);
    }

    private void initViews() {
        View popupView = getContentView();
        bubbleLayout = popupView.findViewById(R.id.ll_popup);
        // The whole bubble is the tap target; there is no separate close control.
        bubbleLayout.setOnClickListener(this::onClick);

        ImageView busIcon = popupView.findViewById(R.id.iv_bus);
        descView = popupView.findViewById(R.id.tv_desc);
    }


    private static void clearInstance() {
        currentInstance = null;
    }

    // 隐藏动画结束后关闭弹窗
    public void hideWithAnimation() {
        // The fade-out runs on the bubble itself. Only when it ends is the bubble hidden and the
        // popup held in currentInstance dismissed, so closing waits for the animation.
        Animation hideAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_out_anim);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bubbleLayout.setVisibility(View.GONE);
                if (SellerTodayTradeChanceBusPopup.currentInstance != null && SellerTodayTradeChanceBusPopup.currentInstance.isShowing()) {
                    SellerTodayTradeChanceBusPopup.currentInstance.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bubbleLayout.startAnimation(hideAnim);
    }

    /**
     * Unbinding before the window closes stops further bus events, and nulling unBinder makes a
     * second dismiss skip it.
     */
    @Override
    public void dismiss() {
        if (unBinder != null && !unBinder.isUnbind()) {
            unBinder.unbind();
        }
        unBinder = null;
        super.dismiss();
        currentInstance = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
    }

    public int getDimenId(String fileName) {
        Class class_ = R.dimen.class;
        try {
            Field field = class_.getField(fileName);
            return field.getInt(fileName);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerTodayTradeChanceBusPopup");
        }
        return 1;
    }

    /**
     * Binding is skipped when the text view or the data is missing, which leaves the previous text
     * and URL. An empty description falls back to the built-in default text.
     */
    public void bindData(PopupResult data) {
        if (descView == null || data == null) {
            return;
        }
        targetUrl = data.target_url;
        descView.setText(TextUtils.isEmpty(data.desc) ? "每天畅聊5个实力采购商" : data.desc);
    }

    /**
     * Dismisses a still-showing instance, then binds and shows only if the current activity is
     * alive with an active window; this is returned either way.
     */
    public SellerTodayTradeChanceBusPopup showPopup(PopupResult popupResult) {
        if (currentInstance != null && currentInstance.isShowing()) {
            currentInstance.dismiss();
        }
        Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
        if (null != currentActivity && currentActivity.getWindow().isActive() && !currentActivity.isDestroyed()) {
            bindData(popupResult);
            showIn(currentActivity);
        }
        return this;
    }

    public void showIn(Activity context) {
        currentInstance = this;
        try {
            // In SellerMainActivity the bubble drops from the chat tab, shifted px_40 left and
            // px_30 up with top and center-horizontal gravity; if there is no chat tab, nothing is
            // shown. Other activities place it at the bottom of the decor view, offset by 200 and
            // 185 pixels.
            if (context instanceof SellerMainActivity) {
                if (((SellerMainActivity) context).chatTabButton != null) {
                    int xOffset = context.getResources().getDimensionPixelOffset(R.dimen.px_40);
                    int yOffset = context.getResources().getDimensionPixelOffset(R.dimen.px_30);
                    int[] location = new int[2];
                    ((SellerMainActivity) context).chatTabButton.getLocationInWindow(location);
                    showAsDropDown(((SellerMainActivity) context).chatTabButton, -xOffset, -yOffset, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                }
            } else {
                showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 200, 185);
            }
            // The fade-in starts only after the window is placed; any failure here is logged and
            // swallowed.
            update();
            Animation showAnim = AnimationUtils.loadAnimation(this.context, R.anim.alpha_in_anim);
            bubbleLayout.startAnimation(showAnim);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerTodayTradeChanceBusPopup");
        }
    }

    /**
     * The payload is ignored: the event only triggers the fade-out, and only while a popup is
     * showing.
     */
    @Receive(tag = "messagedialogs_fragment_isvisible")
    public void onDialogsVisible(String data) {
        if (currentInstance != null && currentInstance.isShowing()) {
            hideWithAnimation();
        }
    }

    /**
     * Two tap guards apply: a per-view fast-double-click check keyed by this popup's hash, then a
     * 1000 ms quick-repeat check. Either one drops the tap.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(SellerTodayTradeChanceBusPopup.this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerTodayTradeChanceBusPopup");
        int id = v.getId();
        if (OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
            NBSActionInstrumentation.onClickEventExit();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // A tap starts the fade-out and, when a target URL was bound, opens it at once without
        // waiting for the animation to end.
        if (id == R.id.ll_popup) {
            StatServiceUtil.trackEventWithValidation("Seller_TodayTradeChanceBus_Popup", "function", "点击关闭气泡");
            hideWithAnimation();
            if (targetUrl != null && !TextUtils.isEmpty(targetUrl)) {
                PluginWorkHelper.jump(targetUrl);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        NBSActionInstrumentation.onClickEventExit();
    }
}
