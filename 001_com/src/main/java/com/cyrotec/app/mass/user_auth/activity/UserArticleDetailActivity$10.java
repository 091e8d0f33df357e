/*
 * Callback for the article detail request. On success it fills the screen from the response,
 * stores reply values taken from it and reopens the comment input. On a status error it hides the
 * content views and shows titleText instead. completedResponse casts the response and passes it to
 * handleDetailResponse, which acts only when the request is a detail request and the response is
 * non-null.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;

import org.apache.http.Header;

public class UserArticleDetailActivity$10 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity this$0;

    UserArticleDetailActivity$10(UserArticleDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleDetailResponse(request, (UserInfoApi.BusinessCircleDynamicDetailResponse) response);
    }

    public void handleDetailResponse(IAPIRequest request, UserInfoApi.BusinessCircleDynamicDetailResponse response) {
        // Both checks must pass, so a response for another request type, or a null one, leaves the
        // screen unchanged.
        if (!PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 8961, new Class[]{IAPIRequest.class, UserInfoApi.BusinessCircleDynamicDetailResponse.class}, Void.TYPE).isSupported && (request instanceof UserInfoApi.BusinessCircleDynamicDetailRequest) && response != null) {
            if (!response.isStatusError()) {
                this.this$0.bindDetail(response);
                this.this$0.onCollectLoaded(response);
                // Long.parseLong throws NumberFormatException on a null or non-numeric
                // customer_id, which stops the rest of this block after the detail has already
                // been bound. The same id is stored in both reply fields.
                this.this$0.replyCommentId = Long.parseLong(response.customer_id);
                this.this$0.replyUserId = Long.parseLong(response.customer_id);
                // is_forward and forward_default are kept as replyPosX and replyPosY and passed to
                // showInputView below.
                this.this$0.replyPosX = response.is_forward;
                this.this$0.replyPosY = response.forward_default;
                // The input view is reopened only if it exists, using showInput and the two values
                // just stored.
                if (this.this$0.commentInputView != null) {
                    this.this$0.showInputView(this.this$0.showInput, this.this$0.replyPosX, this.this$0.replyPosY);
                }
            } else {
                // 8 is View.GONE and 0 is View.VISIBLE, so the article content, list, header and
                // input are hidden and titleText is shown in their place.
                this.this$0.headerLayout.setVisibility(8);
                this.this$0.loadMoreView.setVisibility(8);
                this.this$0.contentWebView.setVisibility(8);
                this.this$0.titleText.setVisibility(0);
                this.this$0.commentInputView.setVisibility(8);
                this.this$0.listView.setVisibility(8);
                this.this$0.headerView.setVisibility(8);
            }
        }
    }

    @Override
    public void failedResponse(int responseCode, String responseString, Header[] headers) {
        // Unless a patch handles it, a failure falls through to APICallback's default handling.
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(responseCode), responseString, headers}, this, changeQuickRedirect, false, 8962, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            super.failedResponse(responseCode, responseString, headers);
        }
    }
}
