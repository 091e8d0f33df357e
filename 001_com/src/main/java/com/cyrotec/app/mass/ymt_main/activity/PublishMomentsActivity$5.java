/*
 * Dialog confirm handler that closes the dialog and then starts the actual publish through the
 * activity's submitPublish.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PublishMomentsActivity$5 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity activity;

    PublishMomentsActivity$5(PublishMomentsActivity publishMomentsActivity) {
        this.activity = publishMomentsActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12979, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed first, before the submit work begins.
        dialog.dismiss();
        // A supporting patch returns before this point, and in that case this handler submits
        // nothing.
        this.activity.submitPublish();
    }
}
