/*
 * Shows a full-screen bottom popup asking the user to confirm spending a right on a chat or a
 * call, then reports the confirmation to a listener the caller supplies. The caller sets the
 * title, subtitle, type and listener, then calls show, which binds the click handlers and attaches
 * to the current activity. Confirm first requires a bound phone number and starts SMS verification
 * otherwise. When the number is bound, it shows a progress dialog, calls the listener with true
 * and closes. The static currentPopUp tracks the instance on screen, and dismiss clears both it
 * and the listener.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import com.cyrotec.app.plugin.common.R;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

/**
 * 通用权益消耗弹窗(底部)
 *
 */
@NBSInstrumented
public class CommonRIghtsDeductPopUp extends PopupWindow {
    /**
     * Static and shared across instances, so show can close any popup still on screen.
     */
    @Nullable
    private static CommonRIghtsDeductPopUp currentPopUp;
    private Context context;
    private TextView titleText, subTitleText, confirmButton;
    private RelativeLayout container;
    /**
     * Read only in show, so they must be set before calling it.
     */
    private String title, subTitle;
    private View contentView;
    private RelativeLayout typeBackground;
    private ImageView typeIcon;
    private String type;
    /**
     * Receives the confirm result; every dismiss sets it to null.
     */
    private OnItemClickListener listener;
    private String source;

    public CommonRIghtsDeductPopUp(Context context) {
        super(View.inflate(context, R.layout.view_common_rights_deduct_popup, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        setClippingEnabled(true);
        // 反射设置 mLayoutInScreen，使弹窗可覆盖整个屏幕
        try {
            Field mLayoutInScreenField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreenField.setAccessible(true);
            mLayoutInScreenField.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/CommonRIghtsDeductPopUp");
            e.printStackTrace();
        }
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        // Clears the shared slot whenever the window closes.
        setOnDismissListener(() -> {
            clearCurrentPopUp();
        });
    }

    /**
     * When no phone number is bound, the verification flow starts as a side effect, and returning
     * false stops the confirm action.
     */
    private boolean isPhoneVerified() {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerificationTheme();
            return false;
        }
        return true;
    }

    private View initViews() {
        contentView = getContentView();
        titleText = contentView.findViewById(R.id.tv_right_subscribe_tip);
        subTitleText = contentView.findViewById(R.id.tv_sub_title);
        confirmButton = contentView.findViewById(R.id.ll_confirm);
        container = contentView.findViewById(R.id.rl_container);
        typeBackground = contentView.findViewById(R.id.rl_type_background);
        typeIcon = contentView.findViewById(R.id.iv_close);
        return contentView;
    }

    private static void clearCurrentPopUp() {
        currentPopUp = null;
    }

    @Override
    public void dismiss() {
        // Clearing the listener ties it to one showing, so a caller that reuses the popup must set
        // it again.
        super.dismiss();
        currentPopUp = null;
        listener = null;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void onCloseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onConfirmClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // If the phone check fails, the popup stays open and the listener is not called.
        if(isPhoneVerified()){
            DialogHelper.showProgressDialog(false);
            // Blocks repeat taps while the progress dialog is up.
            confirmButton.setClickable(false);
            // Called before dismiss, because dismiss sets the listener to null.
            listener.onItemClick(true);
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public CommonRIghtsDeductPopUp setSource(String source) {
        this.source = source;
        return this;
    }


    public CommonRIghtsDeductPopUp setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public CommonRIghtsDeductPopUp setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Changes the views at once. Any value other than "chat", null included, gets the call styling
     * and the call label.
     */
    public CommonRIghtsDeductPopUp setType(String type) {
        this.type = type;
        if ("chat".equals(type)) {
            typeBackground.setBackgroundResource(R.drawable.vip_bg_product_icon_chat);
            typeIcon.setImageResource(R.drawable.vip_ic_unlock_chat);
            confirmButton.setText("马上开聊");
            confirmButton.setBackgroundResource(R.drawable.vip_btn_green_for_fast);
        } else {
            typeBackground.setBackgroundResource(R.drawable.vip_bg_vip_product_icon);
            typeIcon.setImageResource(R.drawable.vip_ic_unlock_call);
            confirmButton.setText("拨打");
            confirmButton.setBackgroundResource(R.drawable.vip_btn_blue_for_fast);
        }
        return this;
    }

    public CommonRIghtsDeductPopUp show() {
        if (currentPopUp != null && currentPopUp.isShowing()) {
            // If this same instance is showing, its dismiss would null the listener, so the
            // listener is saved and restored. For a different instance, only that instance's
            // listener is cleared.
            OnItemClickListener keptListener = listener;
            currentPopUp.dismiss();
            listener = keptListener;
        }
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        // Returns without showing when there is no usable activity.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return this;
        }
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            // The title is parsed as HTML so inline markup renders; the subtitle is set as plain
            // text. Either one is hidden when null or empty.
            titleText.setText(Html.fromHtml(title));
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(subTitle);
        } else {
            subTitleText.setVisibility(View.GONE);
        }

        if (contentView != null) {
            // Any tap that reaches the full-screen content view closes the popup.
            contentView.setOnClickListener(v -> onCloseClick(v));
        }
        if(confirmButton != null){
            confirmButton.setOnClickListener(v->onConfirmClick(v));
        }

        // Set before showing so a later show can find and close this one.
        currentPopUp = this;
        try {
            // The show event is recorded before showAtLocation runs, so it happens even when
            // showing then throws.
            ShowServiceUtil.trackShow("聊天详情", "电话权益消耗半窗展现");
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_from_bottom_in));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/CommonRIghtsDeductPopUp");
        }
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public interface OnItemClickListener {
        /**
         * The confirm path passes true.
         */
        void onItemClick(boolean isGuideContext);
    }

}
