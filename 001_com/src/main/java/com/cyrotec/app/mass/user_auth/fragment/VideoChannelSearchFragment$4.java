/*
 * Callback for one channel search list request, holding whether it was a load-more and a position
 * string. A valid response goes to the fragment's static onListResponse, and a
 * VideoChannelActivity host is then told that data for that position loaded. An error response or
 * an empty body instead clears the loading flag and the refresh spinner.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.activity.VideoChannelActivity;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;

public class VideoChannelSearchFragment$4 implements IAPICallback<UserInfoApi.VideoChannelSearchListResponse> {
	public static ChangeQuickRedirect changeQuickRedirect;
	final VideoChannelSearchFragment fragment;
	final boolean isLoadMore;
	/**
	 * Used only in the onListDataLoaded call to the activity.
	 */
	final String position;

	VideoChannelSearchFragment$4(VideoChannelSearchFragment fragment, boolean isLoadMore, String position) {
		this.fragment = fragment;
		this.isLoadMore = isLoadMore;
		this.position = position;
	}

	public void completedResponse(IAPIRequest request, DataResponse<UserInfoApi.VideoChannelSearchListResponse> iapiResponse) {
		if (PatchProxy.proxy(new Object[]{request, iapiResponse}, this, changeQuickRedirect, false, 10473, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
			return;
		}
		// Responses to any other request type, or a null wrapper, are ignored.
		if ((request instanceof UserInfoApi.VideoChannelSearchListRequest) && (iapiResponse != null)) {
			UserInfoApi.VideoChannelSearchListResponse response = iapiResponse.responseData;
			if (response != null && !response.isStatusError()) {
				VideoChannelSearchFragment.onListResponse(fragment, response, isLoadMore);
				// With a null host or a host of another type, the notification is skipped.
				if (fragment.getAttachActivity() != null && fragment.getAttachActivity() instanceof VideoChannelActivity) {
					((VideoChannelActivity) fragment.getAttachActivity()).onListDataLoaded(position);
				}
			} else {
				// Clearing loading lets the scroll listener request a page again later.
				fragment.loading = false;
				fragment.refreshLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Left empty, because results are handled only in completedResponse.
	 */
	public void receivedResponse(IAPIRequest request, DataResponse<UserInfoApi.VideoChannelSearchListResponse> iapiResponse) {
	}
}
