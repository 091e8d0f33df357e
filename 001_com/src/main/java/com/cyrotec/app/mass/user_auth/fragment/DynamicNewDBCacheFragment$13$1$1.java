/*
 * Handles the response to the insertNewCollect request sent from DynamicNewDBCacheFragment$13$1. A
 * good response resets paging and reloads the first page of the list; any other result re-enables
 * the follow button. It reaches the fragment through the outer$2 and outer$1 chain.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;

public class DynamicNewDBCacheFragment$13$1$1 implements IAPICallback<UserInfoApi.insertNewCollectResponse> {

    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicNewDBCacheFragment$13$1 outer$2;

    DynamicNewDBCacheFragment$13$1$1(DynamicNewDBCacheFragment$13$1 outer$2) {
        this.outer$2 = outer$2;
    }

    @Override
    public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
        // When PatchProxy reports the call as supported, neither the reload nor the button reset
        // happens.
        if (PatchProxy.proxy(new Object[]{apiRequest, dataResponse}, this, changeQuickRedirect, false, 9977, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only a matching request with a non-error status reloads. Otherwise loadCount and hasMore
        // stay unchanged and the follow button is enabled again, so the user can retry.
        if (apiRequest instanceof UserInfoApi.insertNewCollectRequest && dataResponse != null && dataResponse.responseData != null && !((UserInfoApi.insertNewCollectResponse) dataResponse.responseData).isStatusError()) {
            // loadCount and hasMore are reset before requestList so the reload starts over. The
            // request asks for pageSize items from offset 0 with the fragment's refreshStyle and
            // type, using an empty string for null. On this path the follow button stays disabled.
            outer$2.outer$1.fragment.loadCount = 0;
            outer$2.outer$1.fragment.hasMore = true;
            outer$2.outer$1.fragment.requestList(0, outer$2.outer$1.fragment.pageSize, false, outer$2.outer$1.fragment.refreshStyle, outer$2.outer$1.fragment.type == null ? "" : outer$2.outer$1.fragment.type, false);
        } else {
            outer$2.outer$1.fragment.followButton.setEnabled(true);
        }
    }
}
