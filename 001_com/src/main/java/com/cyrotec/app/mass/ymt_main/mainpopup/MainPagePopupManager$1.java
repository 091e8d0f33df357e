/*
 * Receives the result of the seller home page request for MainPagePopupManager. A successful
 * response passes its data to addSellerPopups, and a failure goes only to the base APICallback
 * handling. Unlike the binder actions, this callback holds its manager strongly. Each method first
 * lets PatchProxy take over the call.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;

import org.apache.http.Header;

public class MainPagePopupManager$1 extends APICallback {
	public static ChangeQuickRedirect changeQuickRedirect;
	final MainPagePopupManager manager;

	MainPagePopupManager$1(MainPagePopupManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void completedResponse(IAPIRequest request, IAPIResponse response) {
		// Any response that is not a SellerHomePageResponse throws ClassCastException at this
		// cast.
		this.onSellerHomePageResponse(request, (MainPageApi.SellerHomePageResponse)response);
	}

	public void onSellerHomePageResponse(IAPIRequest request, MainPageApi.SellerHomePageResponse response) {
		if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect,false, 14978, new Class[]{IAPIRequest.class, MainPageApi.SellerHomePageResponse.class}, Void.TYPE).isSupported) {
			return;
		}
		// A status error leaves the manager's popups untouched and reports nothing further.
		if (!response.isStatusError()) {
			this.manager.addSellerPopups(response.data);
		}

	}

	@Override
	public void failedResponse(int statusCode, String content, Header[] headers) {
		if (PatchProxy.proxy(new Object[]{statusCode, content, headers}, this, changeQuickRedirect,false, 14979, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
			return;
		}
		// A failed request changes no popups. Only the base class reacts to the status code.
		super.failedResponse(statusCode, content, headers);
	}
}
