/*
 * Handles the reply to the batch follow request sent from DynamicDBCacheFragment$14$1. It reaches
 * the fragment through outerRunnable.outer, and on success it reloads the list through fetchList.
 * addFollowButton is enabled again only on the failure branch, so it stays disabled after a
 * successful reply.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;

public class DynamicDBCacheFragment$14$1$1 implements IAPICallback<UserInfoApi.insertNewCollectResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment$14$1 outerRunnable;

    DynamicDBCacheFragment$14$1$1(DynamicDBCacheFragment$14$1 runnable) {
          this.outerRunnable = runnable;
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse<UserInfoApi.insertNewCollectResponse> response) {
          if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 9802, new Class[]{IAPIRequest.class, DataResponse.class}, void.class).isSupported) {
              return;
          }
          // Replies to any other request type are ignored, including their failures.
          if (request instanceof UserInfoApi.insertNewCollectRequest) {
              // Only a non-error result resets paging and reloads the first page without memory
              // cache; failures leave the list unchanged and enable the button again.
              if (response != null && response.responseData != null && !response.responseData.isStatusError()) {
                  outerRunnable.outer.fragment.pageCount = 0;
                  outerRunnable.outer.fragment.hasMore = true;
                  // pageCount and hasMore are reset before fetchList, so the first page that comes
                  // back starts paging afresh; a null fragmentType is sent as "".
                  outerRunnable.outer.fragment.fetchList(0, outerRunnable.outer.fragment.pageSize, false, outerRunnable.outer.fragment.refreshType, outerRunnable.outer.fragment.fragmentType == null ? "" : outerRunnable.outer.fragment.fragmentType, false);
              } else {
                  outerRunnable.outer.fragment.addFollowButton.setEnabled(true);
              }
          }

    }

    /**
     * Left empty: every outcome is handled in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest request, DataResponse<UserInfoApi.insertNewCollectResponse> response) {

    }
}
