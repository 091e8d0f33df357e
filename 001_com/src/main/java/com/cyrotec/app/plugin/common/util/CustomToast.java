/*
 * Shows a short text toast built from a custom layout, placed at the bottom centre and raised by
 * 65 dp. An instance can be shown again with new text, and a static helper keeps one shared toast.
 * Every toast is shown through ShadowToast.show.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;

public class CustomToast {
    private Toast toast;
    private TextView messageView;
    private static Toast sharedToast;

    /**
     * The toast is shown once right away with the layout's initial text; showToast later replaces
     * the text and shows the same toast again.
     */
    public CustomToast(Context context) {
        final View toast_view = LayoutInflater.from(context).inflate(R.layout.ymt_custom_toast_layout, null);
        messageView = (TextView) toast_view.findViewById(R.id.txt_message);
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(BaseYMTApp.getInstance().getCurrentActivity());
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dp2px(BaseYMTApp.getAppContext(), 65));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toast_view);
        ShadowToast.show(toast);
    }

    public void showToast(CharSequence mess) {
        messageView.setText(mess);
        ShadowToast.show(toast);
    }

    /**
     * Only drops the static reference; a toast already on screen is not cancelled.
     */
    public static void destroyToast() {
        sharedToast = null;
    }

    public static int dp2px(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 65 dp at density 2.75
        // gives 178.75 + 0.5, so 179 px.
        return (int) (dp * displayMetrics.density + 0.5);
    }

    @Deprecated
    public static void showCustomInCenter(CharSequence mess) {
        final View toast_view = BaseYMTApp.getInstance().getCurrentActivity().getLayoutInflater().inflate(R.layout.ymt_custom_toast_layout, null);
        TextView messageView = (TextView) toast_view.findViewById(R.id.txt_message);
        messageView.setText(mess);

        // Cancels the previous shared toast, so repeated calls replace messages instead of
        // queueing them.
        if (sharedToast != null) {
            sharedToast.cancel();
        }

        sharedToast = new Toast(BaseYMTApp.getInstance().getCurrentActivity());
        sharedToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, CustomToast.dp2px(BaseYMTApp.getAppContext(), 65));
        sharedToast.setDuration(Toast.LENGTH_SHORT);
        sharedToast.setView(toast_view);
        ShadowToast.show(sharedToast);
    }
}
