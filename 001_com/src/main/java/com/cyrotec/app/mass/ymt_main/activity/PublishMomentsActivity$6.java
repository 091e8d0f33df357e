/*
 * Dialog button handler for the go-back prompt that logs the "type_no" choice and only closes the
 * dialog, keeping the publish screen open. It behaves the same as the handler in
 * PublishMomentsActivity$10.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;

public class PublishMomentsActivity$6 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity activity;

    PublishMomentsActivity$6(PublishMomentsActivity publishMomentsActivity) {
        this.activity = publishMomentsActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The dialog click is auto-tracked even when a patch replaces the handler body.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12980, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        StatServiceUtil.trackEvent("publish_go_back", "click", "type_no", null, null);
        dialog.dismiss();
    }
}
