/*
 * Callback for one page of comments. It either replaces the list (refresh) or appends to it. It
 * advances the activity's commentOffset, decides hasMoreComments from the page size, and always
 * clears loadingComments so the scroll listener in DynamicDetailActivity$1 can ask again.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;

import org.apache.http.Header;

public class DynamicDetailActivity$5 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDetailActivity activity;
    /**
     * True replaces the shown comments and measures the page against REFRESH_COMMENT_PAGE_SIZE,
     * while false appends and uses MORE_COMMENT_PAGE_SIZE.
     */
    final boolean refresh;

    DynamicDetailActivity$5(DynamicDetailActivity activity, boolean refresh) {
        super();
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        onCommentListResponse(request, (UserInfoApi.GetCommentListResponse) response);
    }

    public void onCommentListResponse(IAPIRequest request, UserInfoApi.GetCommentListResponse response) {
        Class[] argTypes = new Class[]{IAPIRequest.class, UserInfoApi.GetCommentListResponse.class};
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 12628, argTypes, Void.TYPE).isSupported) {
            return;
        }
        if (!response.isStatusError()) {
            // An empty or null result ends paging without touching the view or the offset.
            if (response.result != null && !response.result.isEmpty()) {
                // Without the view, neither offset nor hasMoreComments changes.
                if (activity.commentPraiseView != null) {
                    if (refresh) {
                        activity.commentPraiseView.setCommentData(response.result);
                    } else {
                        for (int i = 0; i < response.result.size(); i++) {
                            activity.commentPraiseView.addCommentToShow(response.result.get(i));
                        }
                    }
                    activity.commentOffset += response.result.size();
                    // A short page means the server has nothing more. If the page size were 10 and
                    // 7 items came back, hasMoreComments becomes false, while exactly 10 keeps it
                    // true.
                    if (response.result.size() < (refresh ? DynamicDetailActivity.REFRESH_COMMENT_PAGE_SIZE : DynamicDetailActivity.MORE_COMMENT_PAGE_SIZE)) {
                        activity.hasMoreComments = false;
                    } else {
                        activity.hasMoreComments = true;
                    }
                    activity.commentPraiseView.setHasMoreComment(activity.hasMoreComments);
                }
            } else {
                activity.hasMoreComments = false;
            }
        }

        // This is cleared on every path, including status errors, so a failed page does not block
        // later loads.
        activity.loadingComments = false;
    }

    @Override
    public void failedResponse(int errorCode, String errorString, Header[] headers) {
        super.failedResponse(errorCode, errorString, headers);
        // Failures also clear the flag, after the base class has handled the error.
        activity.loadingComments = false;
    }

}
