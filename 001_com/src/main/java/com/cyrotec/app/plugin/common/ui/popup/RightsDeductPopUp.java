/*
 * Shows a full-screen popup with a title, a subtitle and a call button. The button checks that the
 * user's phone is bound and then starts a transfer call to customId through CallTransferManager,
 * and tapping the content area dismisses the popup. Callers set the values with chained setters
 * and then call show(), which copies them into the views, attaches the listeners, records the
 * static current popup and fades the container in. While a registered popup is showing, show()
 * does nothing.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

@NBSInstrumented
public class RightsDeductPopUp extends PopupWindow {

    /**
     * Set in show and cleared by dismiss and the dismiss listener; while it points to a showing
     * popup, show on any instance returns without showing.
     */
    @Nullable
    private static RightsDeductPopUp sCurrentPopup;
    private Context context;
    private RelativeLayout popupContainer;
    private View contentView;
    private TextView confirmButton;
    private String title;
    private String source;
    private String subTitle;
    private String buttonText;
    /**
     * The callee id: it is compared with the logged-in customer id to block self-calls, and passed
     * to call400 both as a string and as a long.
     */
    private long customId;
    private TextView titleView;
    private TextView subTitleView;


    public RightsDeductPopUp(Context context) {
        super(
                View.inflate(context, R.layout.ymt_base_dialog_rights_deduct_popup, null),
                DisplayUtil.getScreenWidth(),
                DisplayUtil.getScreenHeight(),
                false
        );

        this.context = context;
        setClippingEnabled(true);

        try {
            // The same reflective mLayoutInScreen setup as the quoted-price popup, except that any
            // exception is caught and logged here.
            Field attachField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            attachField.setAccessible(true);
            attachField.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/RightsDeductPopUp");
            e.printStackTrace();
        }
        initViews();
        setOnDismissListener(RightsDeductPopUp::resetInstance);

    }


    //请检查用户的用户的手机号是否绑定
    private boolean isPhoneBound() {
        // Returns true when a phone number is bound; otherwise it opens the SMS verification flow
        // and returns false, so the caller skips the call.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
        } else {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerificationTheme();
            return false;
        }
        return true;
    }


    private View initViews() {
        contentView = getContentView();
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        subTitleView = (TextView) contentView.findViewById(R.id.tv_sub_text);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        popupContainer = (RelativeLayout) contentView.findViewById(R.id.fl_popup_container);
        return contentView;
    }


    private static void resetInstance() {
        sCurrentPopup = null;
    }

    /**
     * Attached to the whole content view in show, so any tap that no child consumes closes the
     * popup.
     */
    private void onCloseClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * The progress dialog and the disabled button apply while the call goes on; the self-call
     * toast closes the dialog and frees the button again.
     */
    private void onCallClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (isPhoneBound()) {
            DialogHelper.showProgressDialog(false);
            confirmButton.setClickable(false);
            // For a self-call, the toast appears and the dialog and button are restored at once.
            // Otherwise they stay in their busy state while call400 runs with the current
            // activity, source and id.
            if (UserInfoManager.getInstance().getCustomerId() == customId) {
                ToastUtil.showInCenter("不能和自己打电话哟~");
                DialogHelper.dismissProgressDialog();
                confirmButton.setClickable(true);
            } else {
                CallTransferManager.getInstance().call400(BaseYMTApp.getApp().getCurrentActivity(),
                        source, String.valueOf(customId), customId);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void dismiss() {
        // The dismiss listener also clears the handle, so either order leaves it null.
        super.dismiss();
        sCurrentPopup = null;
    }


    /**
     * Setters only store values; show copies them into the views, so a change takes effect only at
     * the next show.
     */
    public RightsDeductPopUp setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public RightsDeductPopUp setCustomId(long customId) {
        this.customId = customId;
        return this;
    }

    public RightsDeductPopUp setSource(String source) {
        this.source = source;
        return this;
    }

    public RightsDeductPopUp setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public RightsDeductPopUp setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 显示弹窗
     */
    public RightsDeductPopUp show() {
        // If a popup is already showing, this call keeps that popup and returns without applying
        // the new values.
        if (sCurrentPopup != null && sCurrentPopup.isShowing()) {
            return this;
        }
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) return this;


        // The title is rendered as HTML, and the subtitle and button as plain text. An empty title
        // or subtitle is hidden, and empty button text falls back to a fixed label.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(Html.fromHtml(title));
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        } else {
            confirmButton.setText("马上开聊");
        }

        // Listeners are attached on each show, replacing the earlier ones.
        if (contentView != null) {
            contentView.setOnClickListener(this::onCloseClicked);
        }

        if (confirmButton != null) {
            confirmButton.setOnClickListener(this::onCallClicked);
        }
        // Registered before showing; if showAtLocation throws, the exception is logged and
        // swallowed while the handle still points at this.
        sCurrentPopup = this;
        try {
            showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.BOTTOM,
                    0, 0);
            update();
            // The container fades in here rather than sliding in.
            popupContainer.startAnimation(
                    AnimationUtils.loadAnimation(context, R.anim.ymt_common_anim_fade_in));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/RightsDeductPopUp");
        }

        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

}
