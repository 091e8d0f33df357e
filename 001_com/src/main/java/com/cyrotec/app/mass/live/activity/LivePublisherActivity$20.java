/*
 * Dialog button listener that enables the activity's linkCloseButton again and leaves the link
 * itself untouched, so the close button can be pressed again.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class LivePublisherActivity$20
    implements android.content.DialogInterface.OnClickListener
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$20(LivePublisherActivity publisherActivity)
    {
        activity = publisherActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        // Analytics tracking runs first, whether or not PatchProxy takes the call.
        SensorsDataAutoTrackHelper.trackDialog(dialog, i);
        if (!PatchProxy.proxy(new Object[] {
    dialog, Integer.valueOf(i)
}, this, changeQuickRedirect, false, 1855, new Class[] {
    DialogInterface.class, Integer.TYPE
}, Void.TYPE).isSupported)
        {
            activity.linkCloseButton.setEnabled(true);
            return;
        }
    }
}
