/*
 * Positive button of the leave-without-publishing dialog: it logs a go-back confirmation event,
 * closes the dialog and finishes the publish screen.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;

public class PublishMomentsActivityV2$6 implements
        DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    PublishMomentsActivityV2$6(PublishMomentsActivityV2 publishMomentsActivityV2) {
        this.activity = publishMomentsActivityV2;
    }

    final PublishMomentsActivityV2 activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dialog click tracking runs before the patch check, so it happens whether or not a patch
        // takes over.
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
        if (PatchProxy.proxy(new Object[]{dialogInterface, Integer.valueOf(i)}, this, changeQuickRedirect, false, 13030, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        StatServiceUtil.trackEventWithExtra("publish_go_back", "click", "type_yes", null, null);
        // The dialog is dismissed before finish so it is not left attached to the finishing
        // activity's window.
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
