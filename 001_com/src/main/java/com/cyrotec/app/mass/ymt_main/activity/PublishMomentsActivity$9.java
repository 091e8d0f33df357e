/*
 * Go-back confirmation handler that records a "type_yes" choice, closes the dialog and finishes
 * the publish screen.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;

public class PublishMomentsActivity$9 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity activity;

    PublishMomentsActivity$9(PublishMomentsActivity publishMomentsActivity) {
        this.activity = publishMomentsActivity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // Tracking runs ahead of the patch check, so it counts the click even when a patch takes
        // over.
        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, 12988, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        StatServiceUtil.trackEvent("publish_go_back", "click", "type_yes", null, null);
        // The dialog is dismissed before finish so it is not left attached to a finishing
        // activity's window.
        dialog.dismiss();
        this.activity.finish();
    }
}
