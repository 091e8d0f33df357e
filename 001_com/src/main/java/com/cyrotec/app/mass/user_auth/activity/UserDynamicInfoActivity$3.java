/*
 * Opens the publish-moments route with source publish_dynamic on click, asking for a result tagged
 * with UserDynamicInfoActivity.REQUEST_CODE_PUBLISH.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserDynamicInfoActivity$3 implements View.OnClickListener {
	
	final UserDynamicInfoActivity activity;

	UserDynamicInfoActivity$3(UserDynamicInfoActivity activity0) {
			activity = activity0;
		}


	public static ChangeQuickRedirect changeQuickRedirect; 
	
	@Override
	public void onClick(View v) {

		// Tracking runs ahead of the redirect check, so clicks are counted even when
		// changeQuickRedirect replaces the body.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9183, new Class[]{View.class}, Void.TYPE).isSupported){
			return;
		}
		NBSActionInstrumentation.onClickEventEnter(v, this);
		LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity$3");
		// No activity state is read; the route string and the request code are the only inputs.
		PluginWorkHelper.jumpForResult("publish_moments?source=publish_dynamic", UserDynamicInfoActivity.REQUEST_CODE_PUBLISH);
		NBSActionInstrumentation.onClickEventExit();
	}
}
