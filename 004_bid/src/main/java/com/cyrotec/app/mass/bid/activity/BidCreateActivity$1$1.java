/*
 * Handles the reply to the bid-create request sent by the bid button's click handler. It closes
 * the progress dialog on both success and failure. It re-enables the bid button only on a status
 * error or a failed request, so after a successful bid the button stays disabled.
 */
package com.cyrotec.app.mass.bid.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.bid.api.BidApi;
import com.cyrotec.app.internet.api.APICallback;

import org.apache.http.Header;

class BidCreateActivity$1$1 extends APICallback {
	final BidCreateActivity$1 clickListener;

	BidCreateActivity$1$1(BidCreateActivity$1 clickListener) {
		super();
		this.clickListener = clickListener;
	}

	public void completedResponse(IAPIRequest request, IAPIResponse response) {
		// The cast assumes the reply belongs to a bid-create request; any other response type
		// throws ClassCastException here.
		handleBidCreateResponse(request, (BidApi.BidCreateResponseV5) response);
	}

	public void handleBidCreateResponse(IAPIRequest request, BidApi.BidCreateResponseV5 bidResponse) {
		clickListener.activity.dismissProgressDialog();
		if (bidResponse.isStatusError()) {
			clickListener.activity.bidButton.setEnabled(true);
		}
	}

	@Override
	public void failedResponse(int statusCode, String content, Header[] headers) {
		super.failedResponse(statusCode, content, headers);
		clickListener.activity.dismissProgressDialog();
		clickListener.activity.bidButton.setEnabled(true);
	}
}
