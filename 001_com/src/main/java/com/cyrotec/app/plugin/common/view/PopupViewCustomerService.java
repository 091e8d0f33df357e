/*
 * Shows a customer-service popup below a given view, with a title, a message and the service phone
 * number from client config, plus a call row that dials that number. The constructor inflates the
 * layout, fills in the texts and builds the PopupWindow once. show toggles the popup and dims the
 * current activity's window through setDim. The dismiss listener set in show restores full
 * brightness. dismiss closes the popup only while it is showing.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 客服弹窗
 */
public class PopupViewCustomerService {

    private TextView titleView;
    private TextView messageView;
    private TextView phoneView;
    private LinearLayout phoneLayout;
    /**
     * Kept for the call row's click handler, which checks this object's class name and passes it
     * to the dialer.
     */
    Context context;

    private PopupWindow popupWindow;
    private View contentView;


    /**
     * The context must be an Activity, because it is cast to one to read the display metrics; any
     * other Context throws ClassCastException here.
     */
    public PopupViewCustomerService(final Context context, String title, String message) {
        this.context = context;
        DisplayMetrics display = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(display);
        contentView = LayoutInflater.from(BaseYMTApp.getInstance()).inflate(R.layout.ymt_layout_customer_service_westchat, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        titleView.setText(title);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        messageView.setText(message);
        phoneView = (TextView) contentView.findViewById(R.id.phone);
        final String phone = ClientConfigManager.getYMT_TEL();
        if (!TextUtils.isEmpty(phone)) {
            StringBuilder phoneText = new StringBuilder(phone);
            // Ten-character numbers are split 3-3-4: inserting at 3 turns abcdefghij into
            // abc-defghij, and index 7 then falls after the next three characters, giving
            // abc-def-ghij. Other lengths are shown as stored, and an empty number leaves the
            // layout's own text.
            if (phoneText.length() == 10) {
                phoneText.insert(3, "-");
                phoneText.insert(7, "-");
            }
            phoneView.setText(phoneText.toString());
        }
        phoneLayout = (LinearLayout) contentView.findViewById(R.id.ll_call);
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat tap is dropped before any tracking or dialing.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/PopupViewCustomerService$1");
                // The dial event is tracked only when the popup was created for that activity
                // class, matched by simple name.
                if(context.getClass().getSimpleName().equals("PublishPurchaseActivityV5")) {
                    StatServiceUtil.trackEventFullCompat("publish_purchase", "by_phone", "dial", "", "");
                }
                CallUtil.call(context, phone);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The final true makes the popup focusable; with a background set and outside touch
        // enabled, a touch outside the popup can close it.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setOutsideTouchable(true);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }


    /**
     * 设置屏幕透明度
     */
    public void setDim(float dim) {
        // Dims whichever activity the app reports as current, which may not be the one passed to
        // the constructor; 1 is fully opaque, and 0.4 is used while the popup is showing.
        WindowManager.LayoutParams lp = BaseYMTApp.getInstance().getCurrentActivity().getWindow().getAttributes();
        lp.alpha = dim;
        BaseYMTApp.getInstance().getCurrentActivity().getWindow().setAttributes(lp);
    }


    public void show(View view) {
        if (popupWindow == null) return;
        // Calling show while the popup is open closes it instead, so repeated calls toggle it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(view);
            popupWindow.update();
        }
        // Set again on each call, this restores alpha 1 whenever the popup closes, including
        // closes caused by outside touches or dismiss.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDim(1f);
            }
        });
        // Dimming is applied only when the toggle above left the popup open.
        if (popupWindow.isShowing()) setDim(0.4f);
    }
}
