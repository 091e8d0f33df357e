/*
 * Click listener for the reject choice of a co-streaming invite dialog. Through LiveManager it
 * reports that the invite identified by the captured link info is declined.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.live.apiEntity.LiveLinkInfo;
import com.cyrotec.app.mass.live.manager.LiveManager;

public class LivePlayerActivity$13 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity; 
    final LiveLinkInfo info;

    LivePlayerActivity$13(LivePlayerActivity activity, LiveLinkInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Analytics tracking runs before the patch check, so the click is recorded even when a
        // patch takes over the method.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1725, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // False marks the reply as a refusal, and lianmai_id selects which invite it answers.
        LiveManager.replyInviteLink(info.lianmai_id, false);
    }
}
