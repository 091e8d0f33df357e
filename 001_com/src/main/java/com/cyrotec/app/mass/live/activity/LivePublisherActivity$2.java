/*
 * Click listener that opens the beauty controls. It makes activity.beautyPanel visible (0 is
 * View.VISIBLE) and hides beautyPanelContainer with View.GONE (8), so the container no longer
 * takes layout space.
 */
package com.cyrotec.app.mass.live.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LivePublisherActivity$2
    implements android.view.View.OnClickListener
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$2(LivePublisherActivity publisherActivity)
    {
        activity = publisherActivity;
    }

    @Override
    public void onClick(View view)
    {
        // The view click is tracked before the PatchProxy check, so it is recorded even when the
        // rest of the method is skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        boolean flag = PatchProxy.proxy(new Object[] {
            view
        }, this, changeQuickRedirect, false, 1854, new Class[] {
            View.class
        }, Void.TYPE).isSupported;
        if (flag)
        {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/live/activity/LivePublisherActivity$2");
        activity.beautyPanel.setVisibility(0);
        activity.beautyPanelContainer.setVisibility(8);
        NBSActionInstrumentation.onClickEventExit();
    }
}
