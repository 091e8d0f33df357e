/*
 * Shows a small bubble that displays a supplier-management message and opens a target link when
 * tapped. On MainActivity the bubble sits centred just above the publish tab button; on any other
 * activity it is placed near the bottom of the screen. The popup subscribes to RxEvents on
 * creation and re-subscribes in showAt; a "supplierManagementShow" event fades the bubble out and
 * dismisses it. dismiss releases the subscription, clears the shared static currentPopup, and
 * posts a "notify_popup_visible_changed" event with false.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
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
public class SuppliermanagementPopup extends PopupWindow implements View.OnClickListener {
    private final Context context;
    @Nullable
    @SuppressLint("StaticFieldLeak")
    private static SuppliermanagementPopup currentPopup;
    /**
     * Set by bindData and read by onClick; null or empty means that tapping the bubble only hides
     * it.
     */
    private String targetUrl;

    private TextView descText;
    private LinearLayout bubbleLayout;
    /**
     * Subscribes as soon as the popup object is created, so events can arrive before it is shown.
     * dismiss and showWithResult release the subscription, and showAt recreates it.
     */
    private UnBinder binder = RxEvents.getInstance().binding(this);


    public SuppliermanagementPopup(Context context) {
        // Width wraps the content and height is fixed at px_74; the final false makes the popup
        // non-focusable.
        super(LayoutInflater.from(context).inflate(R.layout.widget_supplier_management_item_view, null), ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtil.px(R.dimen.px_74), false);
        setClippingEnabled(true);
        this.context = context;

        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SuppliermanagementPopup");
            e.printStackTrace();
        }

        initViews();
        setOnDismissListener(SuppliermanagementPopup::clearCurrent);
    }

    private void initViews() {
        View contentView = getContentView();

        bubbleLayout = contentView.findViewById(R.id.bubble_layout);
        // Routes bubble taps to this class's onClick, which checks the view id.
        bubbleLayout.setOnClickListener(this::onClick);

        descText = contentView.findViewById(R.id.tv_desc);

    }

    private static void clearCurrent() {
        currentPopup = null;
    }


    /**
     * Fades the bubble out with alpha_to_zero. When the fade ends, the bubble is hidden and the
     * popup is dismissed, so closing always waits for the animation.
     */
    public void hideBubble() {
        Animation hideAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_to_zero);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bubbleLayout.setVisibility(View.GONE);
                // This dismisses the shared currentPopup, which is the most recently shown
                // instance and not necessarily this one.
                if (currentPopup != null && currentPopup.isShowing()) {
                    currentPopup.dismiss();
                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bubbleLayout.startAnimation(hideAnim);
    }


    /**
     * Releases the event subscription before closing so no further events reach this popup, then
     * clears the shared reference and broadcasts that the popup is no longer visible.
     */
    @Override
    public void dismiss() {
        if (binder != null && !binder.isUnbind()) {
            binder.unbind();
        }
        binder = null;
        super.dismiss();
        currentPopup = null;
        // 通知弹窗可见状态变化
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
    }



    /**
     * Same lookup as in the other popups: a static R.dimen field read by name, with 1 returned
     * when the name is not found.
     */
    public int getDimenId(String dimenName) {
        try {
            Field field = R.dimen.class.getField(dimenName);
            return field.getInt(dimenName);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SuppliermanagementPopup");
        }
        return 1;
    }

    /**
     * Does nothing if the view lookup failed or the result is null. An empty desc falls back to a
     * fixed default message.
     */
    public void bindData(PopupResult result) {
        if (descText == null || result == null) {
            return;
        }
        targetUrl = result.target_url;
        descText.setText(TextUtils.isEmpty(result.desc) ? "有12个商家更新了价格" : result.desc);

    }

    /**
     * Called through SuppliermanagementPopup$$EventBinder for each "supplierManagementShow" event;
     * it fades out only while some popup is showing.
     */
    @Receive(tag = "supplierManagementShow")
    public void onSupplierManagementShow(String tag) {
        // 弹窗关闭
        if (currentPopup != null && currentPopup.isShowing()) {
            hideBubble();

        }


    }

    /**
     * Dismisses any visible earlier popup first, then binds and shows if the current activity is
     * usable. Otherwise the subscription is released so this popup, which was never shown, no
     * longer reacts to events.
     */
    public SuppliermanagementPopup showWithResult(PopupResult result) {
        // 避免同时显示多个弹窗
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            bindData(result);
            showAt(activity);
        } else if (binder != null && !binder.isUnbind()) {
            binder.unbind();
            binder = null;
        }
        return this;
    }

    /**
     * Marks this popup as current and re-subscribes if dismiss or showWithResult released the
     * previous subscription. Failures while showing are logged only.
     */
    public void showAt(Activity activity) {
        currentPopup = this;
        if (binder == null || binder.isUnbind()) {
            binder = RxEvents.getInstance().binding(this);
        }

        try {
            // Measuring with UNSPECIFIED gives the bubble's natural width. For a 300 px bubble
            // over a 120 px anchor, xOffset is -150 + 60 = -90, which centres the bubble over the
            // anchor; yOffset lifts it by px_24. When publishTabButton is null, nothing is shown.
            if (activity instanceof MainActivity) {
                if (((MainActivity) activity).publishTabButton != null) {
                    View anchor = ((MainActivity) activity).publishTabButton;

                    // 1. 测量 bubbleLayout 自身尺寸
                    bubbleLayout.measure(
                            View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED
                    );
                    int popupWidth = bubbleLayout.getMeasuredWidth();

                    // 2. 计算水平偏移：把气泡中心对齐到 anchor 中心
                    int xOffset = -(popupWidth / 2) + (anchor.getMeasuredWidth() / 2);

                    // 3. 垂直偏移：向上偏移 px_24
                    int yOffset = -SizeUtil.px(R.dimen.px_24);

                    showAsDropDown(anchor, xOffset, yOffset, Gravity.TOP);
                }
            } else {
                // Used on activities other than MainActivity: the bubble is placed at the bottom
                // of the decor view, raised by px_124.
                showAtLocation(
                        activity.getWindow().getDecorView(),
                        Gravity.BOTTOM,
                        0,
                        SizeUtil.px(R.dimen.px_124)
                );
            }
            // Fades the bubble in with alpha_to_one after the window is placed.
            update();
            Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_to_one);
            bubbleLayout.startAnimation(showAnim);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SuppliermanagementPopup");
        }


    }

    /**
     * Two guards run in turn: XClickUtil keyed on this popup's hashCode, then
     * OnSingleClickListenerUtil with a 1000 argument. The instrumentation exit calls are matched
     * to the enters before the early return.
     */
    @Override
    public void onClick(View view) {
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/mainpopup/SuppliermanagementPopup");
        int id = view.getId();
        // 防止快速重复点击
        if (OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
            NBSActionInstrumentation.onClickEventExit();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (id == R.id.bubble_layout) {
            StatServiceUtil.trackEvent("供应商管理", "function", "点击关闭气泡");
            hideBubble();

            // The jump starts immediately; it does not wait for the fade-out to finish.
            if (targetUrl != null && !TextUtils.isEmpty(targetUrl)) {
                PluginWorkHelper.jump(targetUrl);
            }


        }
        NBSActionInstrumentation.onClickEventExit();
        NBSActionInstrumentation.onClickEventExit();

    }

}
