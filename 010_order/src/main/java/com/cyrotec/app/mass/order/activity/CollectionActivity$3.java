/*
 * Handles the real-name check started by selectBankCard. It always dismisses the progress dialog
 * first, shows the real-name dialog when the check failed and AppConstants.needRealName is set,
 * and otherwise calls PluginWorkHelper.goBankforResutl with request code 103, which
 * onActivityResult handles as REQUEST_REFUND_BANK.
 */
package com.cyrotec.app.mass.order.activity;

import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

class CollectionActivity$3
		implements UserInfoManager.IDVerifyInfoListener {

	final CollectionActivity activity;

	CollectionActivity$3(CollectionActivity collectionactivity) {
		super();
		activity = collectionactivity;
	}

	public void onVerifyResult(com.cyrotec.app.mass.apiEntity.IdentityVerifyEntity identityVerifyEntity) {
		activity.dismissProgressDialog();
		if (identityVerifyEntity != null) {
			if (!identityVerifyEntity.isVerifySuccess() && com.cyrotec.app.plugin.common.AppConstants.needRealName) {
				activity.showRealNameDialog();
			} else {
				PluginWorkHelper.goBankforResutl(5, 103);
			}
		} else {
			// A null entity means the check itself failed, so only a toast is shown and the flow
			// stops.
			com.cyrotec.app.plugin.common.util.ToastUtil.showInCenter("获取实名信息失败");
		}
	}
}
