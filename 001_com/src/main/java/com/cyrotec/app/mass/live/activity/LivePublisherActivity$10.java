/*
 * Handles the dialog button that ends the broadcast. After the analytics record, it logs the user
 * stop both locally and through LiveManager, pauses the pusher, opens the live end page for this
 * live id, and finishes the activity.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

public class LivePublisherActivity$10
    implements android.content.DialogInterface.OnClickListener
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$10(LivePublisherActivity publisherActivity)
    {
        activity = publisherActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        // Tracking runs before the PatchProxy check, so the click is recorded even when the body
        // below is skipped.
        SensorsDataAutoTrackHelper.trackDialog(dialog, i);
        boolean flag = PatchProxy.proxy(new Object[] {
    dialog, Integer.valueOf(i)
}, this, changeQuickRedirect, false, 1840, new Class[] {
    DialogInterface.class, Integer.TYPE
}, Void.TYPE).isSupported;
        if (!flag)
        {
            Log.infoDetailed("live_stop", "user stop by self", "com/cyrotec/app/mass/live/activity/LivePublisherActivity$10");
            LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_STOP", "PUSH_END_USER_STOP");
            activity.pauseLivePusher();
            // activity.liveId becomes the home_id query value of the end page URL; the activity
            // finishes right after the jump is requested.
            PluginWorkHelper.jump((new StringBuilder()).append("ymtpage://com.cyrotec.app.mass/weex?page_name=live_end&home_id=").append(activity.liveId).toString());
            activity.finish();
        }
    }
}
