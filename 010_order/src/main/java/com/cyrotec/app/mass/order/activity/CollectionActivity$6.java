/*
 * Handles the real-name check started by verifyBeforeSave and holds the entity built by
 * confirmCollection. It always dismisses the progress dialog, then shows the real-name dialog when
 * the check failed and AppConstants.needRealName is set. Otherwise it passes the entity on to
 * saveBankAccount, and a null result only shows a toast.
 */
package com.cyrotec.app.mass.order.activity;

import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.order.entity.MyReceivingBankAccountEntity;

class CollectionActivity$6 implements UserInfoManager.IDVerifyInfoListener {

	final MyReceivingBankAccountEntity entity;
	final CollectionActivity activity;

	CollectionActivity$6(CollectionActivity collectionactivity, MyReceivingBankAccountEntity myreceivingbankaccountentity) {
		super();
		activity = collectionactivity;
		entity = myreceivingbankaccountentity;
	}

	public void onVerifyResult(com.cyrotec.app.mass.apiEntity.IdentityVerifyEntity identityVerifyEntity) {
		activity.dismissProgressDialog();
		if (identityVerifyEntity != null) {
			if (!identityVerifyEntity.isVerifySuccess() && com.cyrotec.app.plugin.common.AppConstants.needRealName) {
				activity.showRealNameDialog();
			} else {
				activity.saveBankAccount(entity);
			}
		} else {
			com.cyrotec.app.plugin.common.util.ToastUtil.showInCenter("获取实名信息失败");
		}
	}
}
