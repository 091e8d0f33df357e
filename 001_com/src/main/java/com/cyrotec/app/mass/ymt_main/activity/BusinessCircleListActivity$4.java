/*
 * Handles the reply to a delete-moment request for the card captured at construction. On success,
 * it removes every entry in activity.followList whose id equals that card's id. For each removal
 * it refreshes the adapter and shows a success toast. Failures go to APICallback's default
 * handling.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class BusinessCircleListActivity$4 extends APICallback {
	public static ChangeQuickRedirect changeQuickRedirect;
	final BusinessCircleListActivity activity;
	final UserFollowCardEntity card;

	// 初始化所有变量
	BusinessCircleListActivity$4(BusinessCircleListActivity obj, UserFollowCardEntity entity){
		activity = obj;
		card = entity;
	}

	@Override
	public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
		handleDelMomentResponse(apiRequest, (UserInfoApi.delMomentResponse) apiResponse);
	}

	public void handleDelMomentResponse(IAPIRequest apiRequest, UserInfoApi.delMomentResponse response) {
		if (PatchProxy.proxy(new Object[]{ apiRequest, response }, this, changeQuickRedirect, false, 12566, new Class[]{IAPIRequest.class, UserInfoApi.delMomentResponse.class}, Void.TYPE).isSupported) {
			return;
		}

		// Nothing is removed if the status is an error, the list view is gone, the deleted card
		// has no id, or there is no list.
		if (response.isStatusError() || activity.recyclerView == null
				|| card.id == null || activity.followList == null) {
			return;
		}

		for (int i = 0; i < activity.followList.size(); i++) {
			// Null entries and entries without an id are skipped rather than compared.
			if (activity.followList.get(i) == null) {
				continue;
			}
			if (activity.followList.get(i).id != null) {
				if (card.id.equals(activity.followList.get(i).id)) {
					activity.followList.remove(i);
					if (activity.adapter != null) {
						activity.adapter.updateData(activity.followList);
						// The adapter is told about the single removal at i and is then fully
						// refreshed.
						activity.adapter.notifyItemRemoved(i);
						activity.adapter.notifyDataSetChanged();
					}
					ToastUtil.show("删除成功");
					// Stepping i back keeps the loop from skipping the element that shifted into
					// the freed slot. For example, removing index 2 of five entries moves the old
					// index 3 to index 2, and that entry is checked next.
					i--;
				}
			}
		}
	}

	@Override
	public void failedResponse(int errorCode, String message, Header[] headers) {
		if (PatchProxy.proxy(new Object[]{ errorCode, message, headers }, this, changeQuickRedirect, false, 12567, new Class[]{int.class, String.class, Header[].class}, Void.TYPE).isSupported) {
			return;
		}

		super.failedResponse(errorCode, message, headers);
	}
}
