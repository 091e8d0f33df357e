/*
 * Click listener that switches the link mode for one live session, allowing one request per five
 * seconds. canClick is shared with LivePublisherActivity$18$1, which restores it after the delay.
 * LivePublisherActivity$18$2 applies the result of the server call.
 */
package com.cyrotec.app.mass.live.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LivePublisherActivity$18
    implements android.view.View.OnClickListener
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;
    boolean canClick;
    /**
     * Live id captured when the listener is built; every switch request sends it.
     */
    final long liveId;

    LivePublisherActivity$18(LivePublisherActivity publisherActivity, long l)
    {
        activity = publisherActivity;
        liveId = l;
        canClick = true;
    }

    @Override
    public void onClick(View view)
    {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        int i = 1;
        boolean flag = PatchProxy.proxy(new Object[] {
            view
        }, this, changeQuickRedirect, false, 1850, new Class[] {
            View.class
        }, Void.TYPE).isSupported;
        if (flag)
        {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/live/activity/LivePublisherActivity$18");
        // A click during the lockout shows a fixed toast text and sends nothing.
        if (!canClick)
        {
            ToastUtil.show("\u60A8\u64CD\u4F5C\u592A\u9891\u7E41\u4E86");
            NBSActionInstrumentation.onClickEventExit();
            return;
        } else
        {
            // Block repeated switching for five seconds
            canClick = false;
            activity.linkAcceptButton.postDelayed(new LivePublisherActivity$18$1(this), 5000L);
            long l = liveId;
            // i starts at 1 and becomes 2 only when the current mode is 1, so the request asks for
            // the other mode: mode 1 requests 2, and mode 2 requests 1.
            if (activity.linkMode == i)
            {
                i = 2;
            }
            LiveManager.switchLinker(l, i, new LivePublisherActivity$18$2(this));
            // onClickEventExit pairs with the onClickEventEnter call on both branches.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
    }
}
