/*
 * Centered confirmation dialog whose title and message are rendered as HTML, with two text
 * buttons. When isShowTel is true it uses a different layout that adds a customer-service hotline
 * row. The constructor only stores the texts and sizes the window, and the views are looked up in
 * onCreate, so setRightButton and setLeftButton work only once the dialog has been shown. Button
 * clicks go to caller-supplied DialogInterface listeners. The dialog handles the hotline row
 * itself: it records a stats event and dials the phone number from ClientConfigManager.
 */
package com.cyrotec.app.mass.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.util.StatServiceUtil;

public class PopupViewConfirmDialog extends Dialog implements View.OnClickListener{

    private String title;
    private Context context;
    private TextView btn_alert_cancel;
    private TextView btn_alert_confirm;
    private TextView tv_alert_title;
    private TextView tv_alert_message;
    private String message;
    /**
     * Marker used to detect a two-line title; see isTitleWithNewLine.
     */
    private final String titleNewLineSign = "<br>";

    boolean isShowTel;

    public PopupViewConfirmDialog(Context context,String title,String message,boolean isShowTel) {
        super(context,R.style.ymt_dialog_fullscreen);
        this.context = context;
        this.title = title;
        this.message = message;
        this.isShowTel = isShowTel;
        // Copies the window's current attributes so that only gravity, width and height change.
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        Window window = getWindow();
        attributes.copyFrom(window.getAttributes());
        attributes.gravity = Gravity.CENTER;
        attributes.width = context.getResources().getDimensionPixelSize(R.dimen.px_628); // 调节宽度
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
        window.setAttributes(attributes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values replace the width and height written to the window in the constructor.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View contentView = View.inflate(context, isShowTel ? R.layout.popup_view_confirm_dialog_with_hotline : R.layout.popup_view_confirm_dialog, null);
        setContentView(contentView);

        tv_alert_title = (TextView)findViewById(R.id.tv_alert_title);
        tv_alert_title.setText(Html.fromHtml(title));

        tv_alert_message = (TextView)findViewById(R.id.tv_alert_message);
        // An empty or null message hides the message view instead of leaving a blank line.
        if (!TextUtils.isEmpty(message)) {
            tv_alert_message.setText(Html.fromHtml(message));
        } else {
            tv_alert_message.setVisibility(View.GONE);
        }

        // A title split by "<br>" gets a larger gap (px_52) above the message.
        if (isTitleWithNewLine()) {
            // The cast requires the message view's parent to be a RelativeLayout in both layouts.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_alert_message.getLayoutParams();
            lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.px_52);
            tv_alert_message.setLayoutParams(lp);
        }

        btn_alert_confirm = (TextView)findViewById(R.id.btn_alert_confirm);
        btn_alert_cancel = (TextView)findViewById(R.id.btn_alert_cancel);

        // Only the hotline layout has this row, so the lookup is skipped otherwise; calling
        // setOnClickListener on a null result would throw.
        if (isShowTel) {
            findViewById(R.id.ll_call_customer_service).setOnClickListener(this);
        }
    }

    private boolean isTitleWithNewLine() {
        // True only when the title contains "<br>" and text follows the first one. For "A<br>B"
        // the tail starts at index 1+4=5 and is "B", so the result is true; "A<br>" leaves an
        // empty tail, so false; a null title is false.
        if(title != null && title.contains(titleNewLineSign) && !TextUtils.isEmpty(title.substring(title.indexOf(titleNewLineSign)+titleNewLineSign.length()))){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Call only after show(), because the button is found in onCreate and is null before that. A
     * null listener only sets the text. The listener receives this dialog and the button's view id
     * as which, not a BUTTON_POSITIVE constant, and the dialog is not dismissed here.
     */
    public void setRightButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        btn_alert_confirm.setText(text);
        if (listener != null) {
            btn_alert_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    listener.onClick(PopupViewConfirmDialog.this, v.getId());

                }
            });
        }
    }

    /**
     * Same contract as setRightButton, applied to the cancel button.
     */
    public void setLeftButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        btn_alert_cancel.setText(text);
        if (listener != null) {
            btn_alert_cancel.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    listener.onClick(PopupViewConfirmDialog.this,v.getId());

                }

            });
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        // Only the hotline row registers this listener, so every other id falls through to the
        // default branch.
        switch (v.getId()) {
            case R.id.ll_call_customer_service:
                StatServiceUtil.trackEventV5("publish_purchase", "click", "dialog_call_customer_service", null, null);
                CallPhoneUtil.dialPhone(context, ClientConfigManager.getYMT_TEL());
                break;

            default:
                break;
        }
    }
}
