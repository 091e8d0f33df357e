/*
 * Handles a click anywhere on a followed-customer row. After click tracking and the Robust patch
 * check, it jumps to the entity's target_url, while the action button's own listener uses
 * button_url instead.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.FollowCustomerInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowCustomerAdapter$2 implements
		View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final FollowCustomerAdapter owner;
	final FollowCustomerInfoEntity entity;

	FollowCustomerAdapter$2(FollowCustomerAdapter followcustomeradapter,
			FollowCustomerInfoEntity followcustomerinfoentity) {
		super();
		owner = followcustomeradapter;
		entity = followcustomerinfoentity;
		
	}

	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		// A supported patch takes over the whole click, which skips the instrumentation and the
		// jump.
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13458, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		NBSActionInstrumentation.onClickEventEnter(v, this);
		LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/adapter/FollowCustomerAdapter$2");
		PluginWorkHelper.jump(entity.target_url);
		NBSActionInstrumentation.onClickEventExit();
	}
}
