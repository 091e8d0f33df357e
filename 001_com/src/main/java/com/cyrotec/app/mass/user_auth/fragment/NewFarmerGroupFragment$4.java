/*
 * Callback for posting a comment. On a successful AddCommentResponse it clears both comment inputs
 * and builds a local comment entity from the current user's profile and the text captured at
 * construction. It puts that entity at the top of the fragment's list. It then increments the
 * comment count and writes the new count to the current video entity, the current video fragment
 * and the header label. A status error or a network failure only dismisses the progress dialog.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class NewFarmerGroupFragment$4 extends APICallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The submitted text. The new row's content comes from this field, not from the server
     * response.
     */
    final String content;
    final NewFarmerGroupFragment fragment;

    NewFarmerGroupFragment$4(NewFarmerGroupFragment newFarmerGroupFragment, String str) {
        this.fragment = newFarmerGroupFragment;
        this.content = str;
    }

    public void onCommentAdded(IAPIRequest iAPIRequest, UserInfoApi.AddCommentResponse addCommentResponse) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, addCommentResponse}, this, changeQuickRedirect, false, 10290, new Class[]{IAPIRequest.class, UserInfoApi.AddCommentResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The progress dialog is dismissed only for an AddCommentRequest with a non-null response.
        // Other combinations return without touching it.
        if ((iAPIRequest instanceof UserInfoApi.AddCommentRequest) && addCommentResponse != null) {
            DialogHelper.dismissProgressDialog();
            if (!addCommentResponse.isStatusError()) {
                //清空输入，关闭键盘
                if (this.fragment.commentInput != null) {
                    this.fragment.commentInput.setText("");
                    // Restores the default hint and replaces any reply-to hint that the item click
                    // handler set.
                    this.fragment.commentInput.setHint("我也来说说...");
                    if (this.fragment.getActivity() instanceof YmtPluginActivity) {
                        ((YmtPluginActivity) this.fragment.getActivity()).hideImm();
                    }
                }
                if (this.fragment.commentDialog != null) {
                    this.fragment.commentDialog.setText("");
                    this.fragment.commentDialog.setHint("我也来说说...");
                }
                // The entity is shaped like a server comment so the adapter can render it at once.
                // msg_time is a fixed display label, not a timestamp.
                BusinessCircleCommentEntity businessCircleCommentEntity = new BusinessCircleCommentEntity();
                businessCircleCommentEntity.content = this.content;
                businessCircleCommentEntity.msg_time = "刚刚";
                businessCircleCommentEntity.from_customer_id = UserInfoManager.getInstance().getCustomerId();
                businessCircleCommentEntity.from_customer_name = UserInfoManager.getInstance().getCustomerName();
                businessCircleCommentEntity.avatar_url = UserInfoManager.getInstance().getAvatarUrl();
                // Id 0 marks this as a local entry, and the item click handler refuses replies to
                // rows with id 0.
                businessCircleCommentEntity.id = 0;
                // lz is set to 1 only when the current user's id equals the fragment's customerId.
                // Otherwise it keeps its default.
                if (UserInfoManager.getInstance().getCustomerId() == this.fragment.customerId) {
                    businessCircleCommentEntity.lz = 1;
                }
                // For a reply, the target's author is copied in. replyTarget is cleared at the
                // end, so the next post has no target unless a row is clicked again.
                if (this.fragment.replyTarget != null) {
                    businessCircleCommentEntity.to_customer_name = this.fragment.replyTarget.from_customer_name;
                    businessCircleCommentEntity.to_customer_id = this.fragment.replyTarget.from_customer_id;
                }
                // Inserting at index 0 puts the newest comment first, and notifyDataSetChanged
                // then redraws the list.
                this.fragment.comments.add(0, businessCircleCommentEntity);
                this.fragment.commentAdapter.notifyDataSetChanged();
                NewFarmerGroupFragment newFarmerGroupFragment = this.fragment;
                // Example: commentCount 4 becomes 5, and 5 is written to the entity, to the video
                // fragment and to the label as 全部评论(5).
                newFarmerGroupFragment.commentCount = newFarmerGroupFragment.commentCount + 1;
                // The size and null checks keep a currentIndex past the end of either list from
                // throwing. Each list is updated only when it has an entry at that index.
                if (this.fragment.entities != null && this.fragment.currentIndex < this.fragment.entities.size() && this.fragment.entities.get(this.fragment.currentIndex) != null) {
                    this.fragment.entities.get(this.fragment.currentIndex).comment_num = this.fragment.commentCount;
                }
                if (this.fragment.fragments != null && this.fragment.currentIndex < this.fragment.fragments.size() && this.fragment.fragments.get(this.fragment.currentIndex) != null && (this.fragment.fragments.get(this.fragment.currentIndex) instanceof NewFarmerVideoFragment)) {
                    ((NewFarmerVideoFragment) this.fragment.fragments.get(this.fragment.currentIndex)).setCommentCount(this.fragment.commentCount);
                }
                this.fragment.commentCountView.setText("全部评论(" + this.fragment.commentCount + ")");
                this.fragment.replyTarget = null;
            }
        }
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int i, String str, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 10291, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // A network failure only closes the progress dialog. The inputs and replyTarget stay as
        // they were.
        DialogHelper.dismissProgressDialog();
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        // The cast throws ClassCastException if the response is not an AddCommentResponse.
        onCommentAdded(iAPIRequest, (UserInfoApi.AddCommentResponse) iAPIResponse);
    }
}
