/*
 * Receives the result of an add-comment request and keeps the text that was sent. On a non-error
 * response it tells the add-comment listener the text and returned comment_id, clears the field,
 * hides the keyboard, reports an empty draft to the dismiss listener and hides the view; on any
 * failure it leaves everything as it was.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

import org.apache.http.Header;

public class FollowCommentInputView$6 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowCommentInputView inputView;
    final String commentText;

    FollowCommentInputView$6(FollowCommentInputView inputView, String commentText) {
        this.inputView = inputView;
        this.commentText = commentText;
    }

    @Override
    public void completedResponse(IAPIRequest req, IAPIResponse resp) {
        // Any response not of type AddCommentResponse throws ClassCastException at this cast.
        onAddCommentResponse(req, (UserInfoApi.AddCommentResponse) resp);
    }

    public void onAddCommentResponse(IAPIRequest req,
                                     UserInfoApi.AddCommentResponse resp) {
        if (PatchProxy.proxy(new Object[]{req, resp}, this, changeQuickRedirect, false, 15620,
                new Class[]{IAPIRequest.class, UserInfoApi.AddCommentResponse.class}, void.class).isSupported) {
            return;
        }

        // A null or error response changes nothing, so the typed text stays in the field.
        if (resp != null && !resp.isStatusError()) {
            if (inputView.addCommentListener != null) {
                inputView.addCommentListener.onCommentAdded(
                        commentText, resp.comment_id);
            }
            if (inputView.inputEditText != null) {
                inputView.inputEditText.setText("");
                ((YmtPluginActivity) inputView.getContext()).hideImm();
            }
            if (inputView.dismissListener != null) {
                // An empty draft is passed because the text was already posted and cleared.
                inputView.dismissListener.onDismiss("");
            }
            inputView.setVisibility(View.GONE);
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
    }
}
