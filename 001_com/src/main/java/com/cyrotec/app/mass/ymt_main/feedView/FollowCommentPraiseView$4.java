/*
 * Handles a page of comments for the card. Each returned comment is added as a view and appended
 * to the card's comment list. The more-comments control is hidden once the server returns fewer
 * than ten comments or none at all.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;

public class FollowCommentPraiseView$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowCommentPraiseView view;

    FollowCommentPraiseView$4(FollowCommentPraiseView followcommentpraiseview) {
        view = followcommentpraiseview;
    }

    @Override
    public void completedResponse(IAPIRequest iapirequest, IAPIResponse iapiresponse) {
        onCommentsLoaded(iapirequest, (UserInfoApi.GetCommentListResponse)iapiresponse);
    }

    public void onCommentsLoaded(IAPIRequest iapirequest, UserInfoApi.GetCommentListResponse getcommentlistresponse) {
        if (PatchProxy.proxy(new Object[]{iapirequest, getcommentlistresponse}, this, changeQuickRedirect, false, 14045, new Class[]{IAPIRequest.class, UserInfoApi.GetCommentListResponse.class}, Void.TYPE).isSupported)
            return;
        // On error nothing changes, so the more-comments control stays as it was.
        if (getcommentlistresponse.isStatusError())
            return;
        if (getcommentlistresponse.result != null && !getcommentlistresponse.result.isEmpty()) {
            for (int i = 0; i < getcommentlistresponse.result.size(); i++) {
                view.addCommentView(getcommentlistresponse.result.get(i));
                // Comment views are added in every case, but the card's list is appended only when
                // both the card and its list exist.
                if (view.cardEntity != null && view.cardEntity.comment != null) {
                    view.cardEntity.comment.add(getcommentlistresponse.result.get(i));
                }
            }

            // Ten is treated as a full page. For example, 7 results means nothing is left, so the
            // control hides; exactly 10 keeps it for another request.
            if (getcommentlistresponse.result.size() < 10) {
                view.moreCommentsView.setVisibility(View.GONE);
                return;
            }
        } else {
            view.moreCommentsView.setVisibility(View.GONE);
        }
    }
}
