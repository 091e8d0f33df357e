/*
 * Listener for the other confirmation-dialog button. It cancels the current link with code 3 and
 * returns the connect button to its idle image, label and activity click handler.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.live.manager.LiveManager;

public class LivePlayerActivity$8$2$2 implements android.content.DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity$8$2 owner;

    LivePlayerActivity$8$2$2(LivePlayerActivity$8$2 clickListener) {
        owner = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Tracking runs before the patch check, so the click is reported even when a patch
        // replaces the body.
        SensorsDataAutoTrackHelper.trackDialog(dialoginterface, i);
        if (!PatchProxy.proxy(new Object[]{dialoginterface, new Integer(i)}, this, changeQuickRedirect, false, 1768, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            LiveManager.cancelLink(LiveManager.linkId, 3);
            // The activity is reached through owner.owner, the LivePlayerActivity$8 that created
            // the dialog's click listener. LiveManager.linkStatus is not changed here, unlike in
            // onFailure and the delayed task.
            owner.owner.activity.connectButton.setImageResource(0x7f0805ec);
            owner.owner.activity.connectLabel.setText("\u7533\u8BF7\u8FDE\u9EA6");
            owner.owner.activity.connectButton.setEnabled(true);
            owner.owner.activity.connectButton.setOnClickListener(owner.owner.activity);
            return;
        }
    }
}
