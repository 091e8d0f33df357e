/*
 * Callbacks for the dialog shown when watching a live stream ends. Both choices close the player,
 * and confirming also navigates to the live_channel target.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.live.view.LiveWatchEndDialog;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

public class LivePlayerActivity$12 implements LiveWatchEndDialog.CallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity; 

    LivePlayerActivity$12(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1723, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Finishing first removes the player whatever the jump then opens.
        activity.finish();
        PluginWorkHelper.jump("live_channel");
    }

    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1724, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling only closes the player, with no navigation.
        activity.finish();
    }
}
