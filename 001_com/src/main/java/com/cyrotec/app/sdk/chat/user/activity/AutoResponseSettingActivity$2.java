/*
 * Handles a dialog button click by dismissing the dialog and then closing the page through the
 * activity's closePage.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AutoResponseSettingActivity$2 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AutoResponseSettingActivity activity;

    AutoResponseSettingActivity$2(AutoResponseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Analytics tracking runs before the patch check, so the click is recorded even when a
        // patch takes over the rest of the call.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 24116, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dialog.dismiss();
        // The page closes only after the dialog itself is dismissed.
        activity.closePage();
    }
}
