/*
 * Click listener that, after the analytics and local click records, asks the activity to show its
 * link confirmation through showLinkConfirm.
 */
package com.cyrotec.app.mass.live.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LivePublisherActivity$19
    implements android.view.View.OnClickListener
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$19(LivePublisherActivity publisherActivity)
    {
        activity = publisherActivity;
    }

    @Override
    public void onClick(View view)
    {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // If PatchProxy takes the call, the method returns before onClickEventEnter, so no
        // enter/exit pair is opened.
        if (PatchProxy.proxy(new Object[] {
    view
}, this, changeQuickRedirect, false, 1853, new Class[] {
    View.class
}, Void.TYPE).isSupported)
        {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/live/activity/LivePublisherActivity$19");
        activity.showLinkConfirm();
        NBSActionInstrumentation.onClickEventExit();
    }
}
