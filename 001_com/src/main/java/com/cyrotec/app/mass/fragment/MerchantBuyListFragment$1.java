/*
 * Handles the response for one page of a merchant's purchase list. It first ends the refresh
 * state. On a successful, non-error response with at least one item, it appends the items,
 * advances the fragment's start by their count and refreshes the adapter; 15 items at start 0 move
 * start to 15. The container is then hidden while the list is empty and shown otherwise.
 */
package com.cyrotec.app.mass.fragment;

import android.view.View;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.api.BusinessApi;
import com.cyrotec.app.mass.apiEntity.MerchantBuyListEntity;

import java.util.List;

class MerchantBuyListFragment$1 implements IAPICallback {
	final  MerchantBuyListFragment fragment;

	MerchantBuyListFragment$1(MerchantBuyListFragment fragment) {
		this.fragment = fragment;
	}

	public void completedResponse(IAPIRequest apirequest, DataResponse dataresponse) {
		BusinessApi.MerchantBuyListResponse response_1;
		// Runs before any checks, so a failed request also ends the loading state.
		this.fragment.onRefreshComplete();
		if (dataresponse.success) {
			response_1 = (BusinessApi.MerchantBuyListResponse) dataresponse.responseData;
			if (!response_1.isStatusError()) {
				List<MerchantBuyListEntity> response_buyList = response_1.result;
				if (response_buyList != null && response_buyList.size() > 0) {
					// An empty page leaves start unchanged, so the next pull asks for the same
					// offset again.
					this.fragment.start += response_buyList.size();
					this.fragment.merchantBuyList.addAll(response_buyList);
					this.fragment.merchantBuyListAdapter.updateList(this.fragment.merchantBuyList);
					this.fragment.merchantBuyListAdapter.notifyDataSetChanged();
				}
			}
		}
		if (this.fragment.merchantBuyList == null || this.fragment.merchantBuyList.size() == 0) {
			this.fragment.containerView.setVisibility(View.GONE);
		} else {
			this.fragment.containerView.setVisibility(View.VISIBLE);
		}
	}

	public void receivedResponse(IAPIRequest iapirequest, DataResponse dataresponse) {
	}
}
