/*
 * Shows a centered, non-cancelable confirm dialog with an HTML message, two caller-labelled
 * buttons, an optional guide view and a call-customer-service link. The constructor only stores
 * the message and sizes the window. onCreate inflates the layout and looks up the views, so the
 * guide and button setters must run after the dialog has been created, or their view fields are
 * still null. Button clicks forward to the caller's DialogInterface listener with the view id as
 * the 'which' value and then dismiss; a guide click forwards without dismissing.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;

@NBSInstrumented
public class PopupViewNewUserConfirmDialog extends BaseDialog implements View.OnClickListener {
    private final String lineBreakTag = "<br>";
    private Context context;
    private TextView messageView;
    private TextView leftButtonView, rightButtonView;
    private String htmlMessage;
    private YmtCollegeGuideView guideView;

    public PopupViewNewUserConfirmDialog(Context context, String message) {
        super(context, R.style.BaseDialogTheme);
        this.context = context;
        this.htmlMessage = message;

        // Copies the window's current attributes so that only gravity and size are changed.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.gravity = Gravity.CENTER;
        params.width = context.getResources().getDimensionPixelSize(R.dimen.px_630);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 根据 XML 布局文件设置高度，这里可以保留自动高度
        window.setAttributes(params);
        // The back key and outside touches do not close it; in this class it closes only through
        // the left and right button handlers.
        setCancelable(false);
    }


    /**
     * Reports the clicked view's id as the 'which' argument; used for the guide view, and unlike
     * the buttons it does not dismiss.
     */
    private void dispatchClick(DialogInterface.OnClickListener listener, View v) {
        listener.onClick(this, v.getId());
    }

    @Override
    public void onClick(View v) {
        // 防双击
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }

        // The call link is the only view registered with this listener; a click records a stat
        // event, then dials the number from client config.
        final int positionCustomerService = R.id.text_call;
        if (v.getId() == positionCustomerService) {
            StatServiceUtil.trackEventWithExtras("publish_purchase", "click", "dialog_call_customer_service", null, null);
            CallUtil.call(getContext(), ClientConfigManager.getYMT_TEL());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the constructor, so this MATCH_PARENT width replaces the fixed width set
        // there.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.plugin_dialog_popup_view_new_user_confrim);
        messageView = (TextView) findViewById(R.id.dialog_core_message);
        // A null or empty message hides the text view; otherwise the string is parsed as HTML, so
        // tags render as formatting.
        if (!TextUtils.isEmpty(htmlMessage)) {
            messageView.setText(Html.fromHtml(htmlMessage));
        } else {
            messageView.setVisibility(View.GONE);
        }

        rightButtonView = (TextView) findViewById(R.id.dialog_btn_right);
        leftButtonView = (TextView) findViewById(R.id.dialog_btn_left);
        guideView = (YmtCollegeGuideView) findViewById(R.id.ymt_college_view);
        View callView = findViewById(R.id.text_call);
        if (callView != null) {
            callView.setOnClickListener(this);
        }
    }

    /**
     * guideView is assigned in onCreate, so calling this earlier throws a NullPointerException;
     * returns this for chaining.
     */
    public PopupViewNewUserConfirmDialog setGuideFromLocal(YmtCollegeGuideView.Style style) {
        guideView.setVisibility(View.VISIBLE);
        guideView.setStyle(style);
        return this;
    }

    /**
     * An empty description leaves the guide hidden and without a click handler, but a non-empty
     * icon_url is still applied. A null listener shows the guide with no click handling.
     */
    public PopupViewNewUserConfirmDialog setGuideFromNet(String description, DialogInterface.OnClickListener listener, String icon_url) {
        if (!TextUtils.isEmpty(description)) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setDesc(description);
            if (listener != null) {
                guideView.setOnClickListener(v -> dispatchClick(listener, v));
            }
        }

        if (!TextUtils.isEmpty(icon_url)) {
            guideView.setIconFromNet(icon_url);
        }

        return this;
    }

    /**
     * With a null listener the button gets text but no handler, and since the dialog is not
     * cancelable this button then cannot close it.
     */
    public void setLeftButton(CharSequence sequence, final DialogInterface.OnClickListener listener) {
        leftButtonView.setText(sequence);
        if (listener != null) {
            leftButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 防双击
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    // The listener runs before dismiss; the hashCode in the double-click check
                    // above is this anonymous listener's, not the dialog's.
                    listener.onClick(PopupViewNewUserConfirmDialog.this, v.getId());
                    PopupViewNewUserConfirmDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * Same rules as setLeftButton, for the right button.
     */
    public void setRightButton(CharSequence sequence, final DialogInterface.OnClickListener listener) {
        rightButtonView.setText(sequence);
        if (listener != null) {
            rightButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 防双击
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }

                    listener.onClick(PopupViewNewUserConfirmDialog.this, v.getId());
                    PopupViewNewUserConfirmDialog.this.dismiss();
                }
            });
        }
    }
}
