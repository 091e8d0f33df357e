/*
 * Handles the reply to the add-favor (praise) request for a DetailCommentPraiseView.
 * completedResponse casts the response to YmtResponse and passes it to handleAddFavorResponse. A
 * response with an error status leaves the view untouched. On success it builds a user entity from
 * UserInfoManager's current name, customer id and avatar URL, and appends that avatar to the
 * view's praise list. It then sets the divider and makes the praise section visible.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserSimpleEntity;

public class DetailCommentPraiseView$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DetailCommentPraiseView detailView;

    DetailCommentPraiseView$1(DetailCommentPraiseView detailCommentPraiseView) {
        detailView = detailCommentPraiseView;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse iapiResponse) {
        // The cast assumes every response delivered here is a YmtResponse; any other type throws
        // ClassCastException.
        handleAddFavorResponse(request, (YmtResponse) iapiResponse);
    }

    public void handleAddFavorResponse(IAPIRequest request, YmtResponse response) {
        // When the patch proxy reports the call as supported, patched code has handled it and this
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 13948, new Class[]{IAPIRequest.class, YmtResponse.class}, Void.TYPE).isSupported)
            return;
        if (response.isStatusError()) {
            return;
        }
        UserSimpleEntity user = new UserSimpleEntity(UserInfoManager.getInstance().getUserName(), UserInfoManager.getInstance().getCustomerId());
        user.avatar_url = UserInfoManager.getInstance().getAvatarUrl();
        // The divider is only decided for the first praise. With no praises and two comments it is
        // shown; with no praises and no comment container or no comments it is hidden.
        if (detailView.praiseContainer.getChildCount() == 0) {//如果已经有点赞，就不会实现新评论出现时的虚线了
            if (detailView.commentContainer != null && detailView.commentContainer.getChildCount() > 0) {
                detailView.dividerView.setVisibility(View.VISIBLE);
            } else {
                detailView.dividerView.setVisibility(View.GONE);
            }
        }
        DetailCommentPraiseView.accessAddPraiseAvatar(detailView, user);
        detailView.updateVisibility();
        // These run after updateVisibility, so the section and praise layout end up visible
        // whatever that call set.
        detailView.sectionView.setVisibility(View.VISIBLE);
        detailView.praiseLayout.setVisibility(View.VISIBLE);
    }

}
