/*
 * Callback for the collection order request: every outcome dismisses the progress dialog, and only
 * a non-null response without an error status shows the success toast and closes the page.
 */
package com.cyrotec.app.mass.order.activity;

import org.apache.http.Header;

class CollectionActivity$8 extends com.cyrotec.app.internet.api.APICallback {

	final CollectionActivity activity;

	CollectionActivity$8(CollectionActivity collectionactivity) {
		super();
		activity = collectionactivity;
	}

	public void completedResponse(com.cyrotec.app.internet.api.IAPIRequest iapirequest, com.cyrotec.app.internet.api.IAPIResponse iapiresponse) {
		activity.dismissProgressDialog();
		if (iapiresponse == null || iapiresponse.isStatusError()) {
			return;
		} else {
			com.cyrotec.app.plugin.common.util.ToastUtil.showInCenter("收款成功");
			activity.finish();
			return;
		}
	}

	public void failedResponse(int i, String s, Header aheader[]) {
		activity.dismissProgressDialog();
	}
}
