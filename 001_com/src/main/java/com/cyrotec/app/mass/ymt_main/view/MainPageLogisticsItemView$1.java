package com.cyrotec.app.mass.ymt_main.view;

import android.text.TextUtils;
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

public class MainPageLogisticsItemView$1 implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
		final MainPageLogisticsItemView owner;
		final int sourceType;
		final MainPageListDataEntity entity;
		final String channelCode;

		MainPageLogisticsItemView$1(MainPageLogisticsItemView owner, int sourceType, MainPageListDataEntity entity, String channelCode) {
			this.owner = owner;
			this.sourceType = sourceType;
			this.entity = entity;
			this.channelCode = channelCode;
		}

		@Override
		public void onClick(View v) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			// When the Robust proxy reports the call as supported, the method returns before the
			// enter hook, so no unmatched exit is recorded.
			if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,16028,new Class[]{View.class},Void.TYPE).isSupported){ return;
			}
			NBSActionInstrumentation.onClickEventEnter(v, this);
			LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageLogisticsItemView$1");
			int layoutSource = this.sourceType;
			String sourceUrl = this.entity.target_url;
			// An empty or null target_url skips both navigation and tracking, but the exit hook
			// still runs.
			if(!TextUtils.isEmpty(sourceUrl)) {
				try {
					if(sourceUrl.startsWith("ymtpage://")) {
						// In-app jump failures are caught here so the event below still fires.
						// Web-page failures fall to the outer catch and skip tracking.
						try {
							PluginWorkHelper.jump(sourceUrl);
						} catch (Exception e) {
							LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageLogisticsItemView$1");
							e.printStackTrace();
						}
					} else {
						PluginWorkHelper.jumpWebPage(sourceUrl);
					}

					// A sourceType of 2 logs to buyer_main_page and any other value logs to
					// seller_home. The source value joins the tab id and channel code, so tab 3
					// with code "x" gives "channel_3x".
					if(this.sourceType == 2) {
						StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.currentTabId + this.channelCode, "related_id", "" + this.entity.id, "source", this.entity.target_url);
					} else {
						StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.currentTabId + this.channelCode, "related_id", "" + this.entity.id, "source", this.entity.target_url);
					}
				} catch (Exception e) {
					LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageLogisticsItemView$1");
					e.printStackTrace();
				}
			}
			NBSActionInstrumentation.onClickEventExit();
		}
}
