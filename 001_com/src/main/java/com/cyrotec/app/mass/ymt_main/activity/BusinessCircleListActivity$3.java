/*
 * Handles the reply to the phone-contacts card request and keeps that card at index 1 of
 * activity.followList. A successful result is stored as activity.phoneCard. If the card is empty,
 * it is dropped along with any phonebook card already at index 1. Otherwise it is tagged with the
 * "phonebook" style and inserted into the list, replacing an older one, and the adapter is
 * refreshed. Failures go to APICallback's default handling.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;

import org.apache.http.Header;

public class BusinessCircleListActivity$3 extends APICallback {
	public static ChangeQuickRedirect changeQuickRedirect;
	final BusinessCircleListActivity activity;

	BusinessCircleListActivity$3(BusinessCircleListActivity obj){
		activity = obj;
	}

	@Override
	public void completedResponse(IAPIRequest request, IAPIResponse response) {
		// The response is cast to PhoneCardResponse, so this callback must be used only for the
		// phone card request.
		handlePhoneCardResponse(request, (MainPageApi.PhoneCardResponse) response);
	}

	@Override
	public void failedResponse(int errorCode, String message, Header[] headers) {
		if (PatchProxy.proxy(new Object[]{ errorCode, message, headers }, this, changeQuickRedirect, false, 12564, new Class[]{int.class, String.class, Header[].class}, Void.TYPE).isSupported) {
			return;
		}

		super.failedResponse(errorCode, message, headers);
	}

	public void handlePhoneCardResponse(IAPIRequest apiRequest, MainPageApi.PhoneCardResponse response) {
		if (PatchProxy.proxy(new Object[]{ apiRequest, response }, this, changeQuickRedirect, false, 12565, new Class[]{IAPIRequest.class, MainPageApi.PhoneCardResponse.class}, Void.TYPE).isSupported) {
			return;
		}

		// A null response or a status error leaves both the list and phoneCard unchanged.
		if (response == null || response.isStatusError()) {
			return;
		}
		activity.phoneCard = response.result;
		// A card whose title, button and more are all null counts as empty.
		if (activity.phoneCard == null || (activity.phoneCard.title == null && activity.phoneCard.button == null && activity.phoneCard.more == null)) {
			activity.phoneCard = null;
			if (activity.followList.size() > 1) {
				UserFollowCardEntity followCardEntity = activity.followList.get(1);
				if (followCardEntity != null && followCardEntity.style != null && followCardEntity.style.equals("phonebook")) {
					activity.followList.remove(1);
					if (activity.adapter != null) {
						activity.adapter.updateData(activity.followList);
					}
				}
			}
			return;
		}
		if (activity.followList == null) {
			return;
		}
		// This style is the marker that the checks at index 1 look for, so a later response
		// replaces the card instead of adding a second one.
		activity.phoneCard.style = "phonebook";

		// Example: an empty list becomes [card]; [A] becomes [A, card]; [A, old phonebook, B]
		// first loses the old card and then becomes [A, card, B].
		if (activity.followList.isEmpty()) {
			//当前列表为空，添加到第一项
			activity.followList.add(0, activity.phoneCard);
			if (null != activity.adapter) {
				activity.adapter.updateData(activity.followList);
			}
		} else {
			if (activity.followList.size() > 1) {
				UserFollowCardEntity followCardEntity = activity.followList.get(1);
				if (followCardEntity != null && followCardEntity.style != null && followCardEntity.style.equals("phonebook")) {
					activity.followList.remove(1);
				}
			}
			activity.followList.add(1, activity.phoneCard);
			if (null != activity.adapter) {
				// Edit mode is switched off only on this non-empty path, before the adapter gets
				// the new list.
				activity.adapter.setEditMode(false);
				activity.adapter.updateData(activity.followList);
			}
		}
	}
}
