/*
 * Shows a full-screen, non-focusable popup that promotes one supply listing, with a title, a
 * picture with rounded corners, a name, a price and an action button. A caller builds it with a
 * Context and then calls show(). show() closes any popup of this class still on screen, fills the
 * views from a PopupResult and attaches the window to the current Activity's decor view. The
 * static activePopup points at the instance shown last, and both dismiss() and the dismiss
 * listener clear it. The button opens targetUrl; the close icon and the background dismiss the
 * popup and send a close request that carries the stored supplyId.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@NBSInstrumented
public class SupplyLeadPopup extends PopupWindow implements View.OnClickListener {

    private ImageView supplyImageView;
    private TextView buttonView;
    private TextView priceView;
    private TextView titleView;
    private TextView supplyTitleView;
    /**
     * Set by fillData and read by the action button; stays null until non-null data arrives.
     */
    private String targetUrl;
    /**
     * Static so that show() can find and close an earlier instance; only one reference is kept, so
     * the latest showPopup call owns it.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static SupplyLeadPopup activePopup;
    /**
     * Sent with the close request; keeps the default 0 if fillData never receives non-null data.
     */
    private long supplyId;

    public SupplyLeadPopup(Context context) {
        super(View.inflate(context, R.layout.pop_supply_lead_layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        try {
            // Sets PopupWindow's private mLayoutInScreen flag by reflection; if the field is
            // missing or inaccessible, the error is logged and the popup is still built without
            // the flag.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SupplyLeadPopup");
            e.printStackTrace();
        }
        initViews();
        // Runs on every dismissal the framework reports, so activePopup does not keep pointing at
        // a closed window.
        setOnDismissListener(SupplyLeadPopup::clearActivePopup);
    }

    /**
     * 初始化对象
     */
    private void initViews() {
        View rootView = getContentView();
        View bgImageView = rootView.findViewById(R.id.iv_bg);
        titleView = rootView.findViewById(R.id.tv_title);
        ImageView closeView = rootView.findViewById(R.id.iv_close);
        supplyImageView = rootView.findViewById(R.id.iv_supply);
        supplyTitleView = rootView.findViewById(R.id.tv_supply_title);
        priceView = rootView.findViewById(R.id.tv_price);
        buttonView = rootView.findViewById(R.id.tv_button);

        // All three views share this popup as their listener; onClick tells them apart by view id.
        buttonView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        bgImageView.setOnClickListener(this);
    }

    /**
     * 清除当前活跃的弹窗
     */
    private static void clearActivePopup() {
        activePopup = null;
    }

    /**
     * 请求关闭低质量商品弹窗
     */
    private void requestCloseLowQuality() {
        // The request is tagged with the current page from BaseYMTApp, and its callback ignores
        // the reply.
        API.fetch(new UserInfoApi.CloseLowQualityPopRequest(supplyId), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
                // Not implemented
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 填充数据
     *
     * @param data 弹窗数据
     */
    public void fillData(PopupResult data) {
        // Null data leaves the views, targetUrl and supplyId from any earlier call as they were.
        if (data != null) {
            titleView.setText(data.title == null ? "" : data.title);
            // A null picture URL becomes "" before loading; the corner radius is the px_8
            // dimension converted by SizeUtil.
            ImageLoadManager.loadCornerImage(supplyImageView.getContext(), data.supplyPic == null ? "" : data.supplyPic, supplyImageView, SizeUtil.px(R.dimen.px_8));
            supplyTitleView.setText(data.supplyTitle == null ? "" : data.supplyTitle);
            priceView.setText(data.supplyPrice == null ? "" : data.supplyPrice);
            // A null button label falls back to a fixed default text instead of an empty button.
            buttonView.setText(data.buttonMsg == null ? "立即查看" : data.buttonMsg);
            targetUrl = data.targetUrl;
            supplyId = data.supplyId;
        }
    }

    @Override
    public void dismiss() {
        // The window closes first; then the static slot is cleared and the main-page popup manager
        // is told that no popup is visible.
        super.dismiss();
        activePopup = null;
        //主弹窗管理，弹窗消失
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * 展示弹窗
     *
     * @param data 弹窗数据
     * @return 当前弹窗实例
     */
    public SupplyLeadPopup show(PopupResult data) {
        // Another instance still on screen is closed first; its dismiss() resets activePopup
        // before this instance takes the slot.
        if (activePopup != null && activePopup.isShowing()) {
            activePopup.dismiss();
        }
        Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();

        // Shows only on a focused Activity that is not destroyed; otherwise nothing is filled or
        // shown, but this is still returned.
        if (currentActivity != null && currentActivity.getWindow().isActive() && !currentActivity.isDestroyed()) {
            fillData(data);
            showPopup(currentActivity);
            // The exposure is tracked only when there was data to show.
            if (data != null) {
                ShowServiceUtil.trackEventWithFunction("低质量商品优化弹窗", "弹窗弹出");
            }
        }
        return this;
    }

    /**
     * 显示弹窗
     *
     * @param activity 当前Activity
     */
    public void showPopup(Activity activity) {
        // The slot is claimed before showAtLocation; an exception from showing is only logged.
        activePopup = this;
        try {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SupplyLeadPopup");
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps; the key is this popup's hashCode, so all three views share one
        // guard.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/SupplyLeadPopup");

        if (v.getId() == R.id.tv_button) {
            // Navigates before dismissing, then logs the tap.
            PluginWorkHelper.jump(targetUrl);
            dismiss();
            StatServiceUtil.trackEventWithValidation("低质量商品优化弹窗", "function", "点击底部按钮跳转");
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
            requestCloseLowQuality();
            StatServiceUtil.trackEventWithValidation("低质量商品优化弹窗", "function", "点击关闭按钮");
        } else if (v.getId() == R.id.iv_bg) {
            dismiss();
            requestCloseLowQuality();
            StatServiceUtil.trackEventWithValidation("低质量商品优化弹窗", "function", "点击背景");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
