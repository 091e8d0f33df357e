/*
 * Callback for the EditBankAccountRequest that saveBankAccount sends when a preset card is
 * updated. On a good response it asks ReceivingBankAccountManager to reload the account list, then
 * submits the collection order with the edited card's id. On an error status, a null response or a
 * failed request it only dismisses the progress dialog.
 */
package com.cyrotec.app.mass.order.activity;

import com.cyrotec.app.mass.order.entity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.order.manager.ReceivingBankAccountManager;

import org.apache.http.Header;

class CollectionActivity$7 extends com.cyrotec.app.internet.api.APICallback {

	final CollectionActivity activity;
	final MyReceivingBankAccountEntity entity;

	CollectionActivity$7(CollectionActivity collectionactivity, MyReceivingBankAccountEntity myreceivingbankaccountentity) {
		super();
		activity = collectionactivity;
		entity = myreceivingbankaccountentity;
	}

	public void completedResponse(com.cyrotec.app.internet.api.IAPIRequest iapirequest, com.cyrotec.app.internet.api.IAPIResponse iapiresponse) {
		if (iapiresponse == null || iapiresponse.isStatusError()) {
			activity.dismissProgressDialog();
			return;
		} else {
			// The progress dialog stays up on this path; CollectionActivity$8 dismisses it when
			// the order request ends.
			ReceivingBankAccountManager.getInstance().fetchBankAccounts();
			CollectionActivity.accessSubmitCollectionOrder(activity, entity.getBankcard_id());
			return;
		}
	}

	public void failedResponse(int i, String s, Header aheader[]) {
		activity.dismissProgressDialog();
	}
}
