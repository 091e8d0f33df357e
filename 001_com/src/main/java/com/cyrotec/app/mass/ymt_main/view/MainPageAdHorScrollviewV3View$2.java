/*
 * Click handler for a horizontal-scroll item. When the item has a target URL, it logs an analytics
 * event named for the outer view's current pageType. It then opens the trimmed URL, either as an
 * activity intent from the router or through the plugin jump with the item title. Unlike the "more
 * function" handler, the page type is read from the outer view at click time, and here the value 2
 * means buyer.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageAdHorScrollviewV3View$2 implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final MainPageListDataEntity entity;
	final MainPageAdHorScrollviewV3View outerView;

	MainPageAdHorScrollviewV3View$2(MainPageAdHorScrollviewV3View outer, MainPageListDataEntity _entity) {
		super();
		this.outerView = outer;
		this.entity = _entity;
	}

	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15701, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		NBSActionInstrumentation.onClickEventEnter(v, this);
		LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageAdHorScrollviewV3View$2");
		try {
			if (!TextUtils.isEmpty(entity.target_url)) {
				// Read at click time, so a pageType changed after binding still applies; 2 logs
				// buyer_main_page and anything else logs seller_home.
				if (outerView.pageType == 2) {
					StatServiceUtil.trackEvent("buyer_main_page", "source", "channel_" + YmtMainApp.currentTabId + "_horizontal_scroll", "function", entity.title,
							"source",
							entity.target_url
					);
				} else {
					StatServiceUtil.trackEvent("seller_home", "source", "channel_" + YmtMainApp.currentTabId + "_horizontal_scroll", "function", entity.title,
							"source",
							entity.target_url
					);
				}
				String targetUrl = entity.target_url.trim();
				// A jump_type of 2 starts an activity from the outer view's context. Any other
				// value, such as 0, goes through the plugin jump, which also receives the title.
				if (entity.jump_type == 2) {
					outerView.context.startActivity(YmtRouter.buildIntent(targetUrl));
				} else {
					PluginWorkHelper.jump(targetUrl, entity.title);
				}
			}
		} catch (Exception e) {
			// A failure from building or starting the intent is logged and swallowed here, so the
			// exit hook still runs.
			LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageAdHorScrollviewV3View$2");
			e.printStackTrace();
		}
		NBSActionInstrumentation.onClickEventExit();
	}
}
