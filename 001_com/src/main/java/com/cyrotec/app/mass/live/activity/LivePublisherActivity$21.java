/*
 * Dialog button listener that ends the current link from this side. It logs a self-close through
 * LiveManager, closes the link and resets the activity's link state.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.live.manager.LiveManager;

public class LivePublisherActivity$21
    implements android.content.DialogInterface.OnClickListener
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$21(LivePublisherActivity publisherActivity)
    {
        activity = publisherActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        SensorsDataAutoTrackHelper.trackDialog(dialog, i);
        if (!PatchProxy.proxy(new Object[] {
    dialog, Integer.valueOf(i)
}, this, changeQuickRedirect, false, 1856, new Class[] {
    DialogInterface.class, Integer.TYPE
}, Void.TYPE).isSupported)
        {
            // Order: log the close, close the link with LiveManager.linkId, then reset local
            // link state.
            LiveManager.sendLiveLog("INFO", 2, 1, "LIANMAI_EVT_CLOSE", "LIANMAI_END_CLOSE_SELF");
            // The link id comes from LiveManager's static linkId, not from the activity.
            // resetLinkState follows, so local state changes only after the close request has been
            // issued.
            LiveManager.closeLink(LiveManager.linkId);
            activity.resetLinkState();
            return;
        }
    }
}
