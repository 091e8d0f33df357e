/*
 * Listener run after a comment is posted. It adds a local entry for the new comment to the list,
 * refreshes the adapter, shows a success toast and raises the comment count. All of this happens
 * only while the activity's hasMore flag is false; otherwise nothing runs, not even the toast.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.linstener.onAddCommenSuccessLinstener;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class UserArticleDetailActivity$14 implements onAddCommenSuccessLinstener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity this$0;

    UserArticleDetailActivity$14(UserArticleDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onCommentAdded(String content, long commentId) {
        if (!PatchProxy.proxy(new Object[]{content, Long.valueOf(commentId)}, this, changeQuickRedirect, false, 8966, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported && !this.this$0.hasMore) {
            // The entry is built from the signed-in user's id, name and avatar from
            // UserInfoManager. to_customer_name is empty and msg_time is the literal "刚刚" ("just
            // now") rather than a timestamp.
            BusinessCircleCommentEntity commentEntity = new BusinessCircleCommentEntity();
            commentEntity.id = commentId;
            commentEntity.from_customer_id = UserInfoManager.getInstance().getCustomerId();
            commentEntity.content = content;
            commentEntity.to_customer_name = "";
            commentEntity.from_customer_name = UserInfoManager.getInstance().getCustomerName();
            commentEntity.msg_time = "刚刚";
            commentEntity.avatar_url = UserInfoManager.getInstance().getAvatarUrl();
            // The new row appears only because the entry is added to commentList before
            // notifyDataSetChanged is called.
            this.this$0.commentList.add(commentEntity);
            this.this$0.commentAdapter.notifyDataSetChanged();
            ToastUtil.show("评论提交成功");
            // The running count is kept as an Integer in the TextView's tag, and with no tag it is
            // left unchanged. Example: tag 4 becomes 5 and the text reads "5评论".
            if (!(this.this$0.commentCountText == null || this.this$0.commentCountText.getTag() == null)) {
                int count = ((Integer) this.this$0.commentCountText.getTag()).intValue() + 1;
                this.this$0.commentCountText.setText(count + "评论");
                this.this$0.commentCountText.setTag(Integer.valueOf(count));
            }
        }
    }
}
