/*
 * Handles a dialog button click by only dismissing the dialog, so the page stays open, unlike the
 * listener that also calls closePage.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AutoResponseSettingActivity$3 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AutoResponseSettingActivity activity;

    AutoResponseSettingActivity$3(AutoResponseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        // A supported patch result means the patch handled the click, so dismiss is skipped here.
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 24117, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dialog.dismiss();
    }
}
