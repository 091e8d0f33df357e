/*
 * Click handler for a recommended list item. It records an analytics event whose name depends on
 * the captured position, then jumps to the item's target_url. The position, channel and item are
 * fixed at construction. Any exception from tracking or jumping is logged and swallowed, so the
 * instrumentation exit still runs.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageRecommendFristItemView$1

    implements View.OnClickListener
{
	@Override
	public void onClick(View view)
    {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		// A supported patch result skips tracking, instrumentation and the jump entirely.
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16111, new Class[]{
                View.class
            }, Void.TYPE).isSupported){ 
			return;
		} else
        {
			NBSActionInstrumentation.onClickEventEnter(view, this);
			LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageRecommendFristItemView$1");
			try
            {
                // Position 2 is reported under the buyer event name and every other position under
                // the seller one, with the same parameters.
                if (position == 2)
                {
                    // The source value joins "channel_", the current tab id and channel with no
                    // separator, so tab id 3 and channel "x" give "channel_3x".
                    StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.currentTabId + channel, "related_id", "" + item.id, "source", item.target_url);
                } else
                {
                    StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.currentTabId + channel, "related_id", "" + item.id, "source", item.target_url);
                }
                // Runs after tracking, so a failing track call prevents the jump.
                PluginWorkHelper.jump(item.target_url);
            }
            catch (Exception exception)
            {
                LocalLog.log(exception, "com/cyrotec/app/mass/ymt_main/view/MainPageRecommendFristItemView$1");
                exception.printStackTrace();
            }
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
    }
    
    public static ChangeQuickRedirect changeQuickRedirect;
    final String channel;
    final MainPageRecommendFristItemView outerView;
    final int position;
    final MainPageListDataEntity item;

    MainPageRecommendFristItemView$1(MainPageRecommendFristItemView itemView, final int i, final String s, final MainPageListDataEntity listEntity)
    {
        this.outerView = itemView;
        this.position = i;
        this.channel = s;
        this.item = listEntity;
    }
}
