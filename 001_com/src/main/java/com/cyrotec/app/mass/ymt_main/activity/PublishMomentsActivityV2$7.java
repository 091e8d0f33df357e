/*
 * Dialog button listener that only closes the dialog and leaves the publish screen open.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PublishMomentsActivityV2$7 implements
        DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    PublishMomentsActivityV2$7(PublishMomentsActivityV2 publishMomentsActivityV2) {
        this.activity = publishMomentsActivityV2;
    }

    final PublishMomentsActivityV2 activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // Tracking is recorded first; a supported patch then replaces the dismiss call.
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
        if (PatchProxy.proxy(new Object[]{dialogInterface, Integer.valueOf(i)}, this, changeQuickRedirect, false, 13031, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Dismissing is all this does: no event is logged and the activity keeps its state.
        dialogInterface.dismiss();
    }
}
