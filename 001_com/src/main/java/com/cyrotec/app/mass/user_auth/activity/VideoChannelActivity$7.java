/*
 * Callback for the request that posts a comment, holding the activity and the text that was sent.
 * On success it clears both input fields and builds a local comment entry from the server's
 * comment id and the current user's profile. It puts that entry at the top of the list, adds one
 * to the shared comment count, and copies the new count into the current treasure entry, its page
 * fragment and the header label. On failure it only closes the progress dialog.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.fragment.TreasureViewPagerFragment;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;

import org.apache.http.Header;

public class VideoChannelActivity$7 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoChannelActivity this$0;
    /**
     * The submitted text, captured when the request is made, so the local entry shows exactly what
     * was sent even if the input has changed since.
     */
    final String val$content;

    VideoChannelActivity$7(VideoChannelActivity activity, String str) {
        this.this$0 = activity;
        this.val$content = str;
    }

    @Override
    public void completedResponse(IAPIRequest req, IAPIResponse response) {
        // The cast assumes this callback is only attached to the add-comment request; any other
        // response type would throw ClassCastException here.
        handleResponse(req, (UserInfoApi.AddBusinessCircleCommentResponse) response);
    }

    public void handleResponse(IAPIRequest req, UserInfoApi.AddBusinessCircleCommentResponse response) {
        // Robust hot-patch hook: when a loaded patch handles the call, the original body below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{req, response}, this, changeQuickRedirect, false, 9312, new Class[]{IAPIRequest.class, UserInfoApi.AddBusinessCircleCommentResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unless the request is the add-comment type and a response exists, nothing changes, not
        // even the progress dialog.
        if ((req instanceof UserInfoApi.AddBusinessCircleCommentRequest) && response != null) {
            this.this$0.dismissProgressDialog();
            // On a status error the typed text, the list and the count are all left as they were.
            if (!response.isStatusError()) {
                if (this.this$0.commentInput != null) {
                    this.this$0.commentInput.setText("");
                    this.this$0.commentInput.setHint("我也来说说...");
                    this.this$0.hideImm();
                }
                if (this.this$0.commentDialog != null) {
                    this.this$0.commentDialog.setText("");
                    this.this$0.commentDialog.setHint("我也来说说...");
                }
                // The entry is built locally from the current user's profile and the id returned
                // by the server, so the list is not fetched again.
                BusinessCircleCommentEntity commentEntity = new BusinessCircleCommentEntity();
                commentEntity.content = this.val$content;
                commentEntity.msg_time = "刚刚";
                commentEntity.from_customer_id = UserInfoManager.getInstance().getCustomerId();
                commentEntity.from_customer_name = UserInfoManager.getInstance().getNickName();
                commentEntity.avatar_url = UserInfoManager.getInstance().getAvatarUrl();
                commentEntity.id = response.comment_id;
                // lz is set to 1 only when the commenter is the same customer as the activity's
                // customerId; otherwise the entity keeps its default.
                if (UserInfoManager.getInstance().getCustomerId() == this.this$0.customerId) {
                    commentEntity.lz = 1;
                }
                // A non-null reply target makes this a reply, so the name and id of the comment
                // being answered become the recipient.
                if (this.this$0.replyTarget != null) {
                    commentEntity.to_customer_name = this.this$0.replyTarget.from_customer_name;
                    commentEntity.to_customer_id = this.this$0.replyTarget.from_customer_id;
                }
                // Inserting at index 0 puts the newest comment first; the adapter is told
                // afterwards so it redraws with the new row.
                this.this$0.commentItems.add(0, commentEntity);
                this.this$0.commentAdapter.notifyDataSetChanged();
                VideoChannelActivity videoChannelActivity = this.this$0;
                // For example, a count of 4 becomes 5, and that 5 is written to the treasure
                // entry, the fragment and the header label.
                videoChannelActivity.commentCount = videoChannelActivity.commentCount + 1;
                // Both the treasures and fragments lists are read at currentIndex, so each must
                // have an entry at that index whenever it is non-null.
                if (this.this$0.treasures != null) {
                    ((TreasureListEntity) this.this$0.treasures.get(this.this$0.currentIndex)).comment_num = this.this$0.commentCount;
                }
                if (this.this$0.fragments != null) {
                    ((TreasureViewPagerFragment) this.this$0.fragments.get(this.this$0.currentIndex)).setCommentCount(this.this$0.commentCount);
                }
                this.this$0.commentCountText.setText("全部评论(" + this.this$0.commentCount + ")");
                // The reply target is cleared so the next comment is posted without a recipient
                // unless a new target is chosen.
                this.this$0.replyTarget = null;
            }
        }
    }

    @Override
    public void failedResponse(int statusCode, String desciption, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), desciption, headers}, this, changeQuickRedirect, false, 9313, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // On failure only the dialog is closed; the typed text stays in the input.
        this.this$0.dismissProgressDialog();
    }
}
