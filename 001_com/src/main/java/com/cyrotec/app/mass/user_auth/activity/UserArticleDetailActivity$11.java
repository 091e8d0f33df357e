/*
 * Callback for the comment list request that passes the comments to the activity and then clears
 * its loading flag. val$refresh, captured when the request was made, decides whether the existing
 * comments are kept.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;

public class UserArticleDetailActivity$11 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final boolean val$refresh;
    final UserArticleDetailActivity this$0;

    UserArticleDetailActivity$11(UserArticleDetailActivity this$0, boolean z) {
        this.this$0 = this$0;
        this.val$refresh = z;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleListResponse(request, (UserInfoApi.BusinessCircleDynamicListResponse) response);
    }

    public void handleListResponse(IAPIRequest request, UserInfoApi.BusinessCircleDynamicListResponse response) {
        if (!PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 8963, new Class[]{IAPIRequest.class, UserInfoApi.BusinessCircleDynamicListResponse.class}, Void.TYPE).isSupported) {
            // A wrong request type or a null response skips the merge, but loading is still
            // cleared below.
            if ((request instanceof UserInfoApi.BusinessCirlceDynamicListRequest) && response != null) {
                // When refresh is false, commentList is emptied before onCommentsLoaded runs, so
                // the new page replaces the old comments instead of being added to them.
                if (!this.val$refresh) {
                    this.this$0.commentList.clear();
                }
                this.this$0.onCommentsLoaded(response, false);
            }
            // Reset on both paths so that a later load can start; only a patch that handles this
            // method skips it.
            this.this$0.loading = false;
        }
    }
}
