/*
 * Handles the confirm button of the same prompt. It uses the verification response it was built
 * with to pick one of two authentication flows, then closes the owning activity.
 */
package com.cyrotec.app.mass.pay.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PswSecurityActivity$1$2 implements DialogInterface.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final PswSecurityActivity$1 callback;
	final UserInfoApi.GetRealNameVerifyResponse response;

	PswSecurityActivity$1$2(PswSecurityActivity$1 callback, UserInfoApi.GetRealNameVerifyResponse response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
		if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2952, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		try {
			// A response flagged as verifying goes to PluginWorkHelper.goRealAuth(). Any other
			// response opens the advance_user_auth page through a router-built intent.
			if (response.isAdvanceUserAuthVerifing()) {
				PluginWorkHelper.goRealAuth();
			} else {
				callback.activity.startActivity(YmtRouter.buildIntent("ymtpage://com.cyrotec.app.mass/advance_user_auth"));
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/cyrotec/app/mass/pay/activity/PswSecurityActivity$1$2");
			e.printStackTrace();
		}

		callback.activity.finish();
	}

}
