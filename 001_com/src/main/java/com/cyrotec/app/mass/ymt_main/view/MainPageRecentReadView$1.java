/*
 * Click handler for the first recent-read entry. If the click is recorded and no patch takes over,
 * it asks the owning view to track the click and open the target_url of dataList's first element,
 * passing the position captured at construction.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageRecentReadView$1

    implements View.OnClickListener
{
	@Override
	public void onClick(View view)
    {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16106, new Class[]{
            View.class
        }, Void.TYPE).isSupported){ 
			return;
		} else
        {
			NBSActionInstrumentation.onClickEventEnter(view, this);
			LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageRecentReadView$1");
			// Reads index 0 on each click, so dataList must hold at least one entry at that moment
			// or get throws.
			outerView.trackAndJump(outerView.dataList.get(0).target_url, "caigou_first_page ", position, "caigou_rank");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
    }
    
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageRecentReadView outerView;
    final int position;

    MainPageRecentReadView$1(MainPageRecentReadView recentReadView, int i)
    {
        this.outerView = recentReadView;
        this.position = i;
    }
}
