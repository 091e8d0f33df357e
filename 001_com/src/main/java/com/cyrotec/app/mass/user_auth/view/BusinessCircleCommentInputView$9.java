/*
 * Handles the reply to the add-comment request and holds the comment text it was built with. For
 * an add-comment request with a non-null response, it dismisses the progress dialog. On a success
 * status it passes the text and the response's comment_id to commentSuccessListener, clears the
 * edit box, hides the keyboard and raises the shown comment count by one. A failed request only
 * dismisses the dialog. The view's context must be a YmtPluginActivity.
 */
package com.cyrotec.app.mass.user_auth.view;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

import org.apache.http.Header;

public class BusinessCircleCommentInputView$9 extends APICallback<UserInfoApi.AddBusinessCircleCommentResponse> {
    final BusinessCircleCommentInputView view;
    /**
     * Holds the text as sent, so the listener still gets it after the edit box is cleared below.
     */
    final String comment;

    BusinessCircleCommentInputView$9(BusinessCircleCommentInputView view, String comment) {
        this.view = view;
        this.comment = comment;
    }

    @Override
    public void completedResponse(IAPIRequest request, UserInfoApi.AddBusinessCircleCommentResponse response) {
        // When the request type differs or the response is null, nothing runs, and the dialog
        // stays open.
        if (((request instanceof UserInfoApi.AddBusinessCircleCommentRequest)) && (response != null)) {
            ((YmtPluginActivity)this.view.getContext()).dismissProgressDialog();
            // The count rises only when commentCountView is non-null; for example a commentAmount
            // of 4 becomes 5.
            if (!response.isStatusError()) {
                if (this.view.commentSuccessListener != null)
                    this.view.commentSuccessListener.onAddCommentSuccess(this.comment, response.comment_id);
                // If the edit box is null, clearing and hiding the keyboard are skipped, but the
                // count update still runs.
                if (this.view.inputEditText != null) {
                    this.view.inputEditText.setText("");
                    ((YmtPluginActivity)this.view.getContext()).hideImm();
                }
                //自己发的评论加1
                if (this.view.commentCountView != null)
                    this.view.setCommentAmount(1 + this.view.commentAmount);
            }
        }
    }

    /**
     * The typed text stays in the edit box, because only the success path clears it.
     */
    @Override
    public void failedResponse(int code, String message, Header[] headers) {
        ((YmtPluginActivity)this.view.getContext()).dismissProgressDialog();
    }
}
