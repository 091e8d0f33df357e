/*
 * Dialog button handler that ends the user's own lianmai. It logs a close event, asks LiveManager
 * to close the link for the activity's lianmaiId, and then resets the player.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.live.manager.LiveManager;

public class LivePlayerActivity$28 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity;

    LivePlayerActivity$28(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 1755, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Logged before closeLink, so the close-self event is recorded even if closing throws.
        LiveManager.sendLiveLog("INFO", 2, 2, "LIANMAI_EVT_CLOSE", "LIANMAI_END_CLOSE_SELF");
        LiveManager.closeLink(activity.lianmaiId);
        // Runs right after the closeLink call, whose result is not checked here.
        activity.resetPlayer();
    }
}
