/*
 * Reject button of the invite dialog that $15 opens on dismiss. It declines the invite whose id
 * comes from the outer listener's link info.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.live.manager.LiveManager;

public class LivePlayerActivity$15$1 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity$15 parent; 

    LivePlayerActivity$15$1(LivePlayerActivity$15 activity) {
        this.parent = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1729, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The id is read through the parent when the button is clicked, so it is the link info
        // captured when the $15 listener was built.
        LiveManager.replyInviteLink(parent.info.lianmai_id, false);
    }
}
