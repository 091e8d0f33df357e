/*
 * Callback for a page of comments. With refresh false it clears the list and rebuilds the header
 * and footers before appending. With refresh true it appends the response to the existing
 * comments.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;

public class NewFarmerGroupFragment$6 extends APICallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final boolean refresh;
    final NewFarmerGroupFragment fragment;

    NewFarmerGroupFragment$6(NewFarmerGroupFragment newFarmerGroupFragment, boolean z) {
        this.fragment = newFarmerGroupFragment;
        this.refresh = z;
    }

    public void onCommentListResponse(IAPIRequest iAPIRequest, UserInfoApi.DynamicCommentListResponse dynamicCommentListResponse) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, dynamicCommentListResponse}, this, changeQuickRedirect, false, 10293, new Class[]{IAPIRequest.class, UserInfoApi.DynamicCommentListResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if ((iAPIRequest instanceof UserInfoApi.DynamicCommentListRequest) && dynamicCommentListResponse != null) {
            if (!this.refresh) {
                this.fragment.comments.clear();
                // The header is removed before fillCommentHeader and added back after it, so
                // repeated first loads do not stack header copies.
                if (this.fragment.commentList.getHeaderViewsCount() > 0 && this.fragment.headerView != null) {
                    this.fragment.commentList.removeHeaderView(this.fragment.headerView);
                }
                this.fragment.fillCommentHeader();
                if (this.fragment.headerView != null) {
                    this.fragment.commentList.addHeaderView(this.fragment.headerView);
                }
                // When any footer is attached, both the loading footer and the no-more footer are
                // removed, because the page state is being reset.
                if (this.fragment.commentList.getFooterViewsCount() > 0) {
                    this.fragment.commentList.removeFooterView(this.fragment.footerLoadView);
                    this.fragment.commentList.removeFooterView(this.fragment.noMoreView);
                }
            }
            // appendComments receives false in both modes.
            this.fragment.appendComments(dynamicCommentListResponse, false);
        }
        // The flags are reset outside the type check. A mismatched request or a null response
        // still clears isLoadingComments and shouldRefresh, so later loads are not blocked.
        this.fragment.isLoadingComments = false;
        this.fragment.shouldRefresh = false;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        onCommentListResponse(iAPIRequest, (UserInfoApi.DynamicCommentListResponse) iAPIResponse);
    }
}
