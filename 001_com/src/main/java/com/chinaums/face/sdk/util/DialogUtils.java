package com.chinaums.face.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The face SDK's dialogs: a wait dialog, a one-button alert and a two-button confirm.
 */
public class DialogUtils {

    public static class LoadingDialog extends Dialog {
        public final Context context;

        /**
         * @param style 1: spinner above the message
         */
        public LoadingDialog(Context context, String message, boolean cancelable, int style) {
            super(context);
            this.context = context;
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(style == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(padding, padding, padding, padding);
            root.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText(message);
            root.addView(text);
            setContentView(root);
            setCancelable(cancelable);
        }
    }

    public static void showAlertDialog(Activity activity, String message, String buttonText, boolean cancelable, final BaseDialogCallBack callBack) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.onConfirm();
                        }
                    }
                }).show();
    }

    /**
     * An alert with a title (none when empty) and a confirm button.
     */
    public static void showMessageDialog(Activity activity, String message, String title, boolean cancelable, BaseDialogCallBack callBack) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        final BaseDialogCallBack cb = callBack;
        builder.setMessage(message).setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cb != null) {
                            cb.onConfirm();
                        }
                    }
                }).show();
    }

    public static void showConfirmDialog(Activity activity, String title, String message, String negativeText, String positiveText,
                                         boolean cancelable, final NormalDialogCallBack callBack) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message).setCancelable(cancelable)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.onNegative();
                        }
                    }
                })
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.onPositive();
                        }
                    }
                }).show();
    }
}
