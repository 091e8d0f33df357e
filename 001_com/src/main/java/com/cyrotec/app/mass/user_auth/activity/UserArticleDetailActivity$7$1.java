/*
 * Callback run after a reply to a comment has been submitted from the comment input view. It
 * builds a local comment entity addressed to the author of the comment being answered and appends
 * it to the activity's list. It then shows a success toast and closes the input view.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.linstener.onAddCommenSuccessLinstener;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class UserArticleDetailActivity$7$1 implements onAddCommenSuccessLinstener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gives access to the activity through the item-click listener that created this callback.
     */
    final UserArticleDetailActivity$7 outer;
    /**
     * The comment that was tapped and is being answered.
     */
    final BusinessCircleCommentEntity entity;

    @Override // com.cyrotec.app.mass.user_auth.linstener.onAddCommenSuccessLinstener
    public void onCommentAdded(String str, long j) {
        if (PatchProxy.proxy(new Object[]{str, new Long(j)}, this, changeQuickRedirect, false, 8985, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The reply is appended only when every page is loaded, because appending earlier would
        // put it ahead of comments not yet fetched. The toast and the closing of the input view
        // follow in either case.
        if (!this.outer.activity.hasMore) {
            BusinessCircleCommentEntity businessCircleCommentEntity = new BusinessCircleCommentEntity();
            // The id comes from the submission callback, so the local entry carries the server id.
            businessCircleCommentEntity.id = j;
            businessCircleCommentEntity.content = str;
            // The reply is addressed to the author of the tapped comment, so its from fields
            // become the new entry's to fields.
            businessCircleCommentEntity.to_customer_name = this.entity.from_customer_name;
            businessCircleCommentEntity.to_customer_id = this.entity.from_customer_id;
            // The sender fields are filled from the logged-in user held by UserInfoManager.
            businessCircleCommentEntity.from_customer_name = UserInfoManager.getInstance().getNickname();
            businessCircleCommentEntity.from_customer_id = UserInfoManager.getInstance().getCustomerId();
            // A fixed label meaning "just now" is shown instead of a server timestamp.
            businessCircleCommentEntity.msg_time = "刚刚";
            businessCircleCommentEntity.avatar_url = UserInfoManager.getInstance().getAvatarUrl();
            this.outer.activity.commentList.add(businessCircleCommentEntity);
            this.outer.activity.commentAdapter.notifyDataSetChanged();
        }
        ToastUtil.show("评论提交成功");
        // Passing false with zero values hides the input view.
        this.outer.activity.showInputView(false, 0, 0);
    }

    UserArticleDetailActivity$7$1(UserArticleDetailActivity$7 userArticleDetailActivity$7, BusinessCircleCommentEntity businessCircleCommentEntity) {
        this.outer = userArticleDetailActivity$7;
        this.entity = businessCircleCommentEntity;
    }
}
