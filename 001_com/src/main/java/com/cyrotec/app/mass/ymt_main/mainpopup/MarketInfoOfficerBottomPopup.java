/*
 * Shows a full-screen popup anchored to the bottom of the current activity. Its container gets a
 * background image loaded asynchronously and slides in with an animation. Tapping the container
 * opens the result's target URL when one is present, and the close button only dismisses. A static
 * currentPopup slot stops a second showing while one is visible; it is filled in showInActivity
 * and cleared on dismiss, and visibility changes are reported to MainPagePopupManager.
 * showWithResult sends the exposure event, binds the data and then shows.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@NBSInstrumented
public class MarketInfoOfficerBottomPopup extends PopupWindow implements View.OnClickListener {
    //当前显示的弹窗
    @SuppressLint("StaticFieldLeak")
    private static @Nullable
    MarketInfoOfficerBottomPopup currentPopup = null;

    private ImageView closeButton;
    /**
     * The popup's clickable body; it receives the loaded background, the target-URL click listener
     * and the slide-in animation.
     */
    private RelativeLayout containerLayout;
    /**
     * Used only to load the slide-in animation in showInActivity.
     */
    private Context context;

    public MarketInfoOfficerBottomPopup(Context context) {
        super(View.inflate(context, R.layout.popup_market_info_officer_btm_layout, null),
                -1, -1, false);
        setClippingEnabled(true);
        try {
            //让弹窗可以覆盖状态栏
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/MarketInfoOfficerBottomPopup");
            e.printStackTrace();
        }
        this.context = context;
        initViews();
        setOnDismissListener(MarketInfoOfficerBottomPopup::clearCurrentPopup);
    }

    private void initViews() {

        View contentView = getContentView();
        containerLayout = contentView.findViewById(R.id.ll_popup_container);
        closeButton = contentView.findViewById(R.id.button_close);
        closeButton.setOnClickListener(this);
    }

    /**
     * Callback for the asynchronous drawable load; it can run after the popup is already on
     * screen, replacing the container's background then.
     */
    private void applyBackground(Drawable bgDrawable) {
        containerLayout.setBackground(bgDrawable);
    }


    private static void clearCurrentPopup() {
        currentPopup = null;
    }

    public void bindData(final PopupResult result) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.bgPic)) {
                // Loaded with the application instance rather than the constructor's context, and
                // delivered through applyBackground.
                ImageLoadManager.loadDrawable(BaseYMTApp.getInstance(), result.bgPic, this::applyBackground);
            }
            // Without a target URL, no click listener is attached to the container.
            if (!TextUtils.isEmpty(result.target_url)) {
                containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fast repeated taps reported by XClickUtil are ignored; otherwise the URL
                        // is opened, the click is tracked and the popup is dismissed, in that
                        // order.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/MarketInfoOfficerBottomPopup$1");
                        PluginWorkHelper.jump(result.target_url);
                        StatServiceUtil.trackEventWithValidation("行情信息官", "function", "底部弹窗_点击");
                        dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        currentPopup = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * Returns this without binding when any instance of this class is already showing. The
     * exposure event is sent only when the current activity exists, has an active window and is
     * not destroyed.
     */
    public MarketInfoOfficerBottomPopup showWithResult(PopupResult result) {
        if (currentPopup != null && currentPopup.isShowing()) {
            return this;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            ShowServiceUtil.trackEventWithFunction("行情信息官", "底部弹窗_曝光");
            bindData(result);
            showInActivity(activity);
        }
        return this;
    }

    public void showInActivity(Activity activity) {
        // currentPopup is set and visibility reported before showing. If showing fails, both are reset.
        currentPopup = this;
        try {
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            // Gravity.BOTTOM with zero offsets places the window at the bottom of the decor view.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            // The slide_in_bottom animation is attached to the container after the window is
            // shown, not set as the window's own animation style.
            containerLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/MarketInfoOfficerBottomPopup");
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this handler; fast repeated taps are dropped
        // before the instrumentation enter hook.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/MarketInfoOfficerBottomPopup");
        if (v.getId() == R.id.button_close) {
            dismiss();
            // Dismisses first, then logs the close event through trackEventChecked.
            StatServiceUtil.trackEventChecked("行情信息官", "function", "底部弹窗_关闭_点击");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
