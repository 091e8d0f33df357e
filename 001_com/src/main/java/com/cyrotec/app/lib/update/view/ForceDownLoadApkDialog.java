/*
 * Shows the same kind of non-cancelable download dialog with a smaller layout, where only a
 * confirm area and a close button are wired to callers. As in the other dialog, it posts true on
 * show and false on dismiss under "notify_update_visible_changed" on the RxEvents bus. Dismissal
 * clears the dialog and context, so later dismiss calls do nothing.
 */
package com.cyrotec.app.lib.update.view;

import com.cyrotec.app.lib.update.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrotec.app.rxbus.RxEvents;

public class ForceDownLoadApkDialog {
    AlertDialog dialog;
    Context context;
    RelativeLayout buttonLayout;
    ImageView closeButton;

    public ForceDownLoadApkDialog(Context context) {
        this.context = context;
        if (context == null) {
            return;
        }
        dialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        dialog.setCancelable(false);
        // Consumes only the search key; together with setCancelable(false), back cannot close the
        // dialog.
        dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH);
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                RxEvents.getInstance().post("notify_update_visible_changed", true);
            }
        });
        // The layout is set on the window only after show(), so the view lookups below run on the
        // displayed content.
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null)
            return;

        window.setContentView(R.layout.layout_dialog_force_download_apk);
        buttonLayout = (RelativeLayout) window.findViewById(R.id.external_btn_layout);
        // The close button is looked up by a numeric id. If that id is not in this layout,
        // closeButton stays null and setCloseListener has no effect.
        closeButton = (ImageView) window.findViewById(2131297422);
    }

    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            RxEvents.getInstance().post("notify_update_visible_changed", false);
            ForceDownLoadApkDialog.this.dialog = null;
            ForceDownLoadApkDialog.this.context = null;
        }
    };

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 确认
     * @param onClickListener
     */
    public void setConfirmListener(final View.OnClickListener onClickListener) {
        if (buttonLayout != null) {
            // Here the confirm action is only on the button layout; no label text is set.
            buttonLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * 关闭弹窗
     * @param onClickListener
     */
    public void setCloseListener(final View.OnClickListener onClickListener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(onClickListener);
        }
    }

}
