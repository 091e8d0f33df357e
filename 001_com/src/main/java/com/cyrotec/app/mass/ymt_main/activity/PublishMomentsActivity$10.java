/*
 * Dialog button handler that logs a "type_no" choice for the go-back prompt and closes the dialog
 * while leaving the screen open.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;

public class PublishMomentsActivity$10 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity activity;

    PublishMomentsActivity$10(PublishMomentsActivity publishMomentsActivity) {
        this.activity = publishMomentsActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Auto-tracking runs before the patch check, so the click is recorded even when a patch
        // replaces the rest.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12972, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        StatServiceUtil.trackEvent("publish_go_back", "click", "type_no", null, null);
        // Only the dialog is dismissed and finish is not called, so the user stays on the publish
        // screen.
        dialog.dismiss();
    }
}
