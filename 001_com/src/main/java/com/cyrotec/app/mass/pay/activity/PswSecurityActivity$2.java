/*
 * Receives identity verification info and dismisses the activity's progress dialog. It then sends
 * the user to real-name authentication when verification did not succeed, or to the set_psw page
 * with the reset-password action when it did.
 */
package com.cyrotec.app.mass.pay.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.apiEntity.IdentityVerifyEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

public class PswSecurityActivity$2 implements UserInfoManager.IDVerifyInfoListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final PswSecurityActivity activity;

	PswSecurityActivity$2(PswSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIdVerifyInfo(IdentityVerifyEntity identityVerifyEntity) {
		if (PatchProxy.proxy(new Object[]{identityVerifyEntity}, this, changeQuickRedirect, false, 2953, new Class[]{IdentityVerifyEntity.class}, Void.TYPE)
				.isSupported) {
			return;
		}
		activity.dismissProgressDialog();
		if (!identityVerifyEntity.isVerifySuccess()) {   //没有身份信息及，去完善
			PluginWorkHelper.goRealAuth(activity.getActivity());
		} else {
			// The action is passed as a query parameter inside the route string.
			PluginWorkHelper.jump("set_psw?action=ACTION_RESET_PSW");
		}
	}

}
