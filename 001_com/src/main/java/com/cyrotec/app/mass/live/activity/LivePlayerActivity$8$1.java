/*
 * Timer task that LivePlayerActivity$8.onSuccess posts with a 60000 ms delay. Unless
 * LiveManager.linkStatus has reached 2, it sets linkStatus to 0 and cancels the current link with
 * code 4. It then restores the connect button's image, label, enabled state and activity click
 * listener.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.live.manager.LiveManager;

public class LivePlayerActivity$8$1 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity$8 owner;

    LivePlayerActivity$8$1(LivePlayerActivity$8 callBack) {
        owner = callBack;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1766, new Class[0], Void.TYPE).isSupported) {
            // When linkStatus is 2, the method returns without touching the state or the button.
            if (LiveManager.linkStatus != 2) {
                LiveManager.linkStatus = 0;
                LiveManager.cancelLink(LiveManager.linkId, 4);
                owner.activity.connectButton.setImageResource(0x7f0805ec);
                owner.activity.connectLabel.setText("\u7533\u8BF7\u8FDE\u9EA6");
                owner.activity.connectButton.setEnabled(true);
                // Pointing the listener back at the activity replaces the cancel-dialog listener
                // that onSuccess installed.
                owner.activity.connectButton.setOnClickListener(owner.activity);
            }
            return;
        }
    }
}
