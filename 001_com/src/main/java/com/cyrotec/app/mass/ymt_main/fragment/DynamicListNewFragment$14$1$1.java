/*
 * Handles the reply to the batch insertNewCollectRequest. On success, it resets paging and reloads
 * the first page through the fragment's requestList with refreshAction. It reaches the fragment
 * through two levels: the DynamicListNewFragment$14$1 runnable, then its DynamicListNewFragment$14
 * callback.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;

public class DynamicListNewFragment$14$1$1 implements IAPICallback<UserInfoApi.insertNewCollectResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicListNewFragment$14$1 parent;


    DynamicListNewFragment$14$1$1(DynamicListNewFragment$14$1 parent) {
        this.parent = parent;
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {
        // If PatchProxy reports that the redirect in changeQuickRedirect supports this method, the
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 14347, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            return;
        }

        // Null, failed or foreign responses leave the list unchanged; an answer that is missing or
        // an error enables the button again.
        if (request instanceof UserInfoApi.insertNewCollectRequest) {
            if (response != null) {
                UserInfoApi.insertNewCollectResponse response1 = (UserInfoApi.insertNewCollectResponse)response.responseData;
                if (response1 != null && !response1.isStatusError()) {
                    // pageIndex and hasMore are reset before the request, so the reload starts at
                    // page 0 and later load-more is allowed again.
                    parent.parent.fragment.pageIndex = 0;
                    parent.parent.fragment.hasMore = true;
                    parent.parent.fragment.requestList(0, parent.parent.fragment.pageSize, false,
                            parent.parent.fragment.refreshAction, parent.parent.fragment.fragmentType);
                } else if (parent.parent.fragment.batchAddButton != null) {
                    // The button was disabled just before the fetch; re-enabling it lets the user
                    // retry.
                    parent.parent.fragment.batchAddButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Intentionally empty; all handling happens in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {
    }
}
