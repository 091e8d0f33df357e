/*
 * Shows a customer-service popup that drops down below an anchor view, with two caller-supplied
 * headings and the hotline number from ClientConfigManager. Tapping the call row dials that
 * number, and first logs a stats event when the host is the purchase-publishing screen. show
 * toggles the popup and dims the current activity's window while it is open. The dismiss listener
 * restores full opacity however the popup closes.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.PublishPurchaseActivityV5;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.util.StatServiceUtil;

public class PopupViewCustomerService {
    private PopupWindow popupWindow;
    private View contentView;
    private TextView firstTitle;
    private TextView secondTitle;
    private TextView numberText;
    private LinearLayout callLayout;
    Context context;

    public PopupViewCustomerService(final Context context,String title1, String title2) {
        this.context = context;
        // The context must be an Activity; the cast on the next line throws ClassCastException
        // otherwise.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_view_customer_service, null);

        firstTitle = (TextView) contentView.findViewById(R.id.tv_customer_service_title_1);
        firstTitle.setText(title1);
        secondTitle = (TextView) contentView.findViewById(R.id.tv_customer_service_title_2);
        secondTitle.setText(title2);
        numberText = (TextView) contentView.findViewById(R.id.tv_customer_service_number);
        // Read once here; the click handler dials this captured value even if the config changes
        // later.
        final String number = ClientConfigManager.getYMT_TEL();
        if(!TextUtils.isEmpty(number)){
            StringBuffer buffer = new StringBuffer(number);
            // A ten-digit number is grouped 3-3-4. For example, "0123456789" becomes
            // "012-3456789", then the second insert at index 7 gives "012-345-6789". Other lengths
            // are shown as they are, and an empty number leaves the text view as laid out.
            if(buffer.length() == 10){
                buffer.insert(3, "-");
                buffer.insert(7, "-");
            }
            numberText.setText(buffer.toString());
        }

        callLayout = (LinearLayout) contentView.findViewById(R.id.ll_call_customer_service);
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if(context instanceof PublishPurchaseActivityV5){
                    StatServiceUtil.trackEventV5("publish_purchase", "by_phone",  "dial","","");
                }
                CallPhoneUtil.dialPhone(context, number);
            }
        });

        // Focusable, with a solid white background and outside touches enabled, so touching
        // outside closes the popup and fires the dismiss listener.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
    }

    public void setWindowAlpha(float alpha) {
        // Works on the app's current activity, which may differ from the context passed in.
        WindowManager.LayoutParams layoutParams = YMTApp.getApp().getCurrentActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;

        YMTApp.getApp().getCurrentActivity().getWindow().setAttributes(layoutParams);
    }

    /**
     * Toggle: calling this while the popup is open dismisses it instead of showing it again.
     */
    public void show(View v) {
        if(popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(v);
                popupWindow.update();
            }

            // Set on every call, so alpha returns to 1 on any dismissal, whether from an outside
            // touch, the toggle or dismiss().
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                  @Override
                  public void onDismiss() {
                      setWindowAlpha(1f);
                  }
            });
            // Dims only when this call actually opened the popup.
            if (popupWindow.isShowing()) setWindowAlpha(0.4f);
        }
    }

    public void dismiss() {
        if(popupWindow !=null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
