/*
 * Keeps one shared progress dialog, a centered, transparent DialogPlus around an inflated
 * indeterminate-progress layout, and shows or dismisses it for a given activity.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.pluginConnector.PluginActivity;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.basestyle.R;

public class DialogHelper {

    /**
     * This single dialog is shared by every caller. A new one is created only when this is null or
     * not showing, and it keeps its last value after dismissal.
     */
    static DialogPlus progressDialog;

    /***
     * 展示等待提示框
     */
    public static void showProgressDialog(Activity activity, String msg) {
        // Dismissing first lets a new message replace a dialog that is already showing.
        dismissProgressDialog();
        showProgressDialogIfAbsent(activity, msg);
    }

    /***
     * 展示等待提示框
     */
    public static void showProgressDialog(Activity activity) {
        showProgressDialogIfAbsent(activity, null);
    }

    /***
     * 展示等待提示框
     */
    public static void showProgressDialog(Activity activity, boolean isCancelable) {
        showProgressDialogIfAbsent(activity, null);
    }

    /**
     * A PluginActivity is swapped for the Activity from its getActivity before inflating. Nothing
     * happens if the activity is finishing or a dialog is already showing, and a null or empty msg
     * keeps the layout's default text.
     */
    public static void showProgressDialogIfAbsent(Activity activity, String msg) {
        if (activity instanceof PluginActivity)
            activity = (Activity) ((PluginActivity) activity).getActivity();

        if (!activity.isFinishing() && (progressDialog == null || !progressDialog.isShowing())) {
            View contentView = View.inflate(activity, R.layout.view_progress_indeterminate_app, null);
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) contentView.findViewById(R.id.tv_msg)).setText(msg);
            }
            progressDialog = createProgressDialog(activity, contentView);
        }
    }

    public static DialogPlus createProgressDialog(Activity activity, View contentView) {
        // Builds and shows the dialog immediately; buildProgressDialog returns it unshown.
        return buildProgressDialog(activity, contentView).show();
    }

    public static DialogPlus buildProgressDialog(Activity activity, View contentView) {
        return new DialogPlus.Builder(activity).setBackgroundColorResId(android.R.color.transparent).setGravity(DialogPlus
                .Gravity.CENTER).setContentHolder(new DialogPlus.ViewHolder(contentView)).create();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


}
