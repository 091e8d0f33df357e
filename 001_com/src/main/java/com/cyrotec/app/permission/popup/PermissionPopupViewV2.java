/*
 * Builds, but does not show, a Dialog from the permission alert layout. The title, message and
 * button labels are filled from HTML or plain strings. Each view is looked up by id and skipped
 * when absent. Each button click runs through a fast-double-click guard, then calls the caller's
 * listener if there is one, then dismisses the dialog. The caller must call show() on the returned
 * dialog.
 */
package com.cyrotec.app.permission.popup;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.permission.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PermissionPopupViewV2 {
    /**
     * Public so callers can find these views inside the returned dialog's layout.
     */
    public static final int titleId = R.id.title;
    public static final int messageId = R.id.message;
    public static final int positiveButtonId = R.id.positiveButton;
    public static final int negativeButtonId = R.id.negativeButton;

    public static Dialog createDialog(final Activity activity, String title, String message, String okString,
                                      final View.OnClickListener okListener, String cancelString, final View.OnClickListener cancelListener,
                                      boolean cancelable) {
        View view = View.inflate(activity, R.layout.v_permission_alert_dialog, null);
        TextView tvTitle = (TextView) view.findViewById(titleId);
        if (tvTitle != null) {
            // A null or empty title hides the title view entirely.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(Html.fromHtml(title));
            }
        }
        TextView tvMessage = (TextView) view.findViewById(messageId);
        if (tvMessage != null) {
            tvMessage.setText(Html.fromHtml(message));
        }

        // cancelable controls whether back or an outside tap can close the dialog, independent of
        // the buttons.
        final Dialog dialog = new Dialog(activity, R.style.fade_dialog_style);
        dialog.setCancelable(cancelable);
        dialog.setContentView(view);

        final TextView negativeButton = (TextView) view.findViewById(negativeButtonId);
        if (negativeButton != null) {
            // An empty cancelString hides the button, but its text and listener are still set.
            if (TextUtils.isEmpty(cancelString)) {
                negativeButton.setVisibility(View.GONE);
            }
            negativeButton.setText(cancelString);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hashCode() here is that of the anonymous listener, so the guard is tracked
                    // per button. Rapid repeat taps return before the callback runs and before the
                    // dialog is dismissed.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/permission/popup/PermissionPopupViewV2$1");

                    if (cancelListener != null) {
                        cancelListener.onClick(negativeButton);
                    }
                    // Dismissed after the listener runs, so the listener sees the dialog still
                    // open. The dialog is dismissed even when no listener was given.
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // The cast requires the layout's positive view to be a Button, while the negative one only
        // needs to be a TextView.
        Button positiveButton = (Button) view.findViewById(positiveButtonId);
        if (positiveButton != null) {
            // okString is not checked for emptiness, so the positive button stays visible whenever
            // it exists in the layout.
            positiveButton.setText(okString);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/permission/popup/PermissionPopupViewV2$2");

                    if (okListener != null) {
                        okListener.onClick(v);
                    }
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        return dialog;
    }
}
