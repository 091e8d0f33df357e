/*
 * Holds a Dialog and a message TextView and forwards show, dismiss and cancel settings to them;
 * each method does nothing while the field it needs is null.
 */
package com.cyrotec.app.mass.live.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 提示弹窗
 */
public class CustomProgressDialog {
    private Dialog dialog;
    private TextView messageView;

    public void init(Context context, String message) {
        LayoutInflater.from(context);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancelOutSide) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelOutSide);
        }
    }

    public void setMessage(String message) {
        if (messageView == null) {
            return;
        }
        // A GONE message view is made visible before its text is set; an INVISIBLE one stays
        // hidden.
        if (messageView.getVisibility() == View.GONE) {
            messageView.setVisibility(View.VISIBLE);
        }
        messageView.setText(message);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

}
