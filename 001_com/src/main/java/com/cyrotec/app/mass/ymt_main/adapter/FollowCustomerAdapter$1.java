/*
 * Handles a click on the action button of one followed-customer row. After click tracking and the
 * Robust patch check, it stores the row's position on the owning adapter and then jumps to the
 * entity's button_url.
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

public class FollowCustomerAdapter$1 implements
		View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final FollowCustomerAdapter owner;
	final FollowCustomerInfoEntity entity;
	final int position;

	FollowCustomerAdapter$1(FollowCustomerAdapter followcustomeradapter,
			int i, FollowCustomerInfoEntity followcustomerinfoentity) {
		super();
		owner = followcustomeradapter;
		position = i;
		entity = followcustomerinfoentity;
		
	}

	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		// When a Robust patch reports this call as supported, the patch has handled the click, and
		// none of the steps below run.
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13457, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		NBSActionInstrumentation.onClickEventEnter(v, this);
		LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/adapter/FollowCustomerAdapter$1");
		// This is stored before the jump, so the adapter's getClickedPosition reports this row
		// afterwards; the value stays until another action button is clicked.
		owner.clickedPosition = position;
		PluginWorkHelper.jump(entity.button_url);
		NBSActionInstrumentation.onClickEventExit();
	}
}
