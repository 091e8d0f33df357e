/*
 * Builds and immediately shows a dialog for an app download that the user cannot cancel, then
 * swaps its window content for a custom layout. It keeps references to that layout's views so
 * callers can later set the title, subtitle, content, size text and click handlers. Showing and
 * dismissing post true and false under "notify_update_visible_changed" on the RxEvents bus.
 * Dismissal clears dialog and context, so later show and dismiss calls do nothing. Every setter
 * checks its view for null first, so an instance built with a null context ignores all calls.
 */
package com.cyrotec.app.lib.update.view;

import com.cyrotec.app.lib.update.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.rxbus.RxEvents;

public class DownLoadApkDialog {
    /**
     * Null when the constructor got a null context, and again after dismissal; show and dismiss
     * both check it before use.
     */
    AlertDialog dialog;
    Context context;
    TextView contentView, titleView, subtitleView;
    TextView confirmButton, progressView;
    RelativeLayout buttonLayout;
    ImageView closeButton;

    public DownLoadApkDialog(Context context) {
        this.context = context;
        if (context == null) {
            return;
        }
        dialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        dialog.setCancelable(false);
        // Returning true only for the search key consumes that key; with setCancelable(false),
        // back does not close the dialog either.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
        // dismissListener is a field initializer, so it already exists when the constructor body
        // runs.
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                RxEvents.getInstance().post("notify_update_visible_changed", true);
            }
        });
        // The dialog is shown first, and the custom layout is set on its window afterwards, so the
        // views are looked up in the layout that is actually on screen.
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null)
            return;

        window.setContentView(R.layout.layout_dialog_download_apk);
        titleView = (TextView) window.findViewById(R.id.title);
        subtitleView = (TextView) window.findViewById(R.id.subtitle);
        contentView = (TextView) window.findViewById(R.id.content);
        // Lets long content text scroll inside its own TextView instead of growing the dialog.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirmButton = (TextView) window.findViewById(R.id.confirm);
        closeButton = (ImageView) window.findViewById(R.id.close);
        progressView = (TextView) window.findViewById(R.id.progress);
        buttonLayout = (RelativeLayout) window.findViewById(R.id.external_btn_layout);
    }

    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            RxEvents.getInstance().post("notify_update_visible_changed", false);
            // Dropping the dialog and context here makes later show and dismiss calls no-ops; a
            // fresh instance is needed to display the dialog again.
            DownLoadApkDialog.this.dialog = null;
            DownLoadApkDialog.this.context = null;
        }
    };

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setProgress(int progress) {
        // A progress of zero leaves the previous text in place. Otherwise integer division by
        // 1048576 rounds down: 5242880 gives "(5M)" and 1048575 gives "(0M)".
        if (progressView != null && progress != 0) {
            progressView.setText("(" + (progress / (1024 * 1024)) + "M" + ')');
        }
    }

    public void setCloseListener(String label, final View.OnClickListener onClickListener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(onClickListener);
        }
    }

    public void setConfirmListener(String label, final View.OnClickListener onClickListener) {
        if (buttonLayout != null && confirmButton != null) {
            confirmButton.setText(label);
            // The same listener goes on both the layout and the confirm text, so a tap anywhere in
            // the button area triggers it.
            buttonLayout.setOnClickListener(onClickListener);
            confirmButton.setOnClickListener(onClickListener);
        }
    }


    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSubtitle(String subtitle) {
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
        }
    }

    /**
     * Shows the dialog again while it has not been dismissed.
     */
    public void show() {
        // Does nothing once the dialog has been dismissed, because the dismiss listener nulls this
        // field.
        if (dialog != null) {
            dialog.show();
        }
    }
}
