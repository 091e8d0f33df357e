/*
 * Dialog button listener whose only effect is the analytics record of the click. The activity
 * reference it holds is never read, so pressing this button changes no live or link state.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class LivePublisherActivity$11
    implements android.content.DialogInterface.OnClickListener
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$11(LivePublisherActivity publisherActivity)
    {
        activity = publisherActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        SensorsDataAutoTrackHelper.trackDialog(dialog, i);
    }
}
