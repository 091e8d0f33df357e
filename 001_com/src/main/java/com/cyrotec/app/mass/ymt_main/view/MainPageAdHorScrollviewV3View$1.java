/*
 * Click handler for a "more function" entry. When the entry has a target URL, it records an
 * analytics event and then jumps to the trimmed URL. It picks the seller or buyer event name from
 * the page type captured at construction. Click instrumentation wraps the work, and any exception
 * is logged and swallowed, so the exit hook still runs.
 */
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

public class MainPageAdHorScrollviewV3View$1 implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	final MainPageListDataEntity entity;
	/**
	 * Fixed when the listener is created: 1 logs seller_home and any other value logs
	 * buyer_main_page.
	 */
	final int pageType;
	final MainPageAdHorScrollviewV3View outerView;

	MainPageAdHorScrollviewV3View$1(MainPageAdHorScrollviewV3View outer, MainPageListDataEntity _entity, int _pageType) {
		super();
		this.outerView = outer;
		this.entity = _entity;
		this.pageType = _pageType;
	}

	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		// This runs after the auto-track call, so a patched click is still tracked but skips the
		// instrumentation enter and exit hooks.
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15700, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		NBSActionInstrumentation.onClickEventEnter(v, this);
		LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageAdHorScrollviewV3View$1");
		try {
			// TextUtils.isEmpty treats null and "" the same, so an entry with no URL does nothing
			// beyond instrumentation.
			if (!TextUtils.isEmpty(entity.target_url)) {
				if (pageType == 1) {
					StatServiceUtil.trackEvent("seller_home", "source", "channel_" + YmtMainApp.currentTabId + "_more_function", "function",
							entity.left_text,
							"source",
							entity.target_url
					);
				} else {
					StatServiceUtil.trackEvent("buyer_main_page", "source", "channel_" + YmtMainApp.currentTabId + "_more_function", "function",
							entity.left_text,
							"source",
							entity.target_url
					);
				}
				// Only the jump uses the trimmed URL; the event above records the URL untrimmed.
				PluginWorkHelper.jump(entity.target_url.trim());
			}
		} catch (Exception e) {
			// A failing jump or tracking call ends up here instead of escaping, so
			// onClickEventExit below is still reached.
			LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageAdHorScrollviewV3View$1");
			e.printStackTrace();
		}
		NBSActionInstrumentation.onClickEventExit();
	}
}
