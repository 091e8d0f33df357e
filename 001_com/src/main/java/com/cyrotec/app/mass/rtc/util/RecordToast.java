/*
 * Shows a short custom toast near the top of the screen. showToast inflates the tip layout from
 * the current activity, sets the text and cancels any toast still held in the static field. It
 * then configures a new toast with a 20 dp top offset, which dipToPx converts to pixels.
 */
package com.cyrotec.app.mass.rtc.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.rtc.R;

public class RecordToast {

    private static Toast toast;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 3562, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // Requires a current activity from BaseYMTApp; the layout is inflated without a parent
        // view.
        View custom = BaseYMTApp.getInstance().getCurrentActivity().getLayoutInflater().inflate(R.layout.view_toast_tip, null);
        TextView toast_txt_tip = (TextView) custom.findViewById(R.id.toast_txt_tip);
        toast_txt_tip.setText(text);
        // Cancelling the previous toast first stops rapid calls from queuing up, because the
        // static field only ever holds the latest toast.
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(BaseYMTApp.getInstance().getCurrentActivity());
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, dipToPx(BaseYMTApp.getContext(), 20));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(custom);
        ShadowToast.a(toast);
    }

    public static int dipToPx(Context context, int dip) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, new Integer(dip)}, null, changeQuickRedirect, true, 3563, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (redirect.isSupported) {
            return ((Integer) redirect.result).intValue();
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dip * density + 0.5D);
    }
}
