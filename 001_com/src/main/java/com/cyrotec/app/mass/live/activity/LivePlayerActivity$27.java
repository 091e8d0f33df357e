/*
 * Dialog button handler that re-enables the camera toggle and the connect icon, and changes
 * nothing else.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class LivePlayerActivity$27 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity;

    LivePlayerActivity$27(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        // If a patch handles the call, both views keep whatever enabled state they had.
        // trackDialog has already run.
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1754, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        activity.cameraToggleView.setEnabled(true);
        activity.connectIcon.setEnabled(true);
    }
}
