/*
 * Click handler for the second recent-read entry. It differs from the first-entry handler only in
 * reading dataList index 1 and in the tracking labels passed to trackAndJump, along with the
 * position captured at construction.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

// Referenced classes of package com.cyrotec.app.mass.ymt_main.view:
//            MainPageRecentReadView

public class MainPageRecentReadView$2

    implements View.OnClickListener
{

	@Override
	public void onClick(View view)
    {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16107, new Class[]{
                View.class
            }, Void.TYPE).isSupported){
			return;
		} else
        {
			// The enter and exit instrumentation calls bracket the jump, and the early patch
			// return skips both.
			NBSActionInstrumentation.onClickEventEnter(view, this);
			LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageRecentReadView$2");
			// dataList needs at least two entries when clicked, otherwise get(1) throws.
			outerView.trackAndJump(outerView.dataList.get(1).target_url, "recent_check_firstpage", position, "recent_check");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
    }
    
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageRecentReadView outerView;
    final int position;

    MainPageRecentReadView$2(MainPageRecentReadView recentReadView, int i)
    {
        this.outerView = recentReadView;
        this.position = i;
    }
}
