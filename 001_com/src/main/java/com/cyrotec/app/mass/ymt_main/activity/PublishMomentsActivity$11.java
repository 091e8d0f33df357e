/*
 * Handles the response of the dynamic-tag request for the publish screen by merging server tags
 * into the activity's topicTags list and refreshing two views from it. On success, up to the first
 * three tags become the suggestion row and the full list feeds tagPopView. On failure, tagPopView
 * is built from whatever topicTags already holds.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;

import org.apache.http.Header;

public class PublishMomentsActivity$11 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity activity;

    PublishMomentsActivity$11(PublishMomentsActivity publishMomentsActivity) {
        this.activity = publishMomentsActivity;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The generic response is cast to getDynamicTagResponse, so this callback must only be
        // attached to that request.
        onTagsLoaded(request, (UserInfoApi.getDynamicTagResponse) response);
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int errCode, String response, Header[] responseHeaders) {
        if (PatchProxy.proxy(new Object[]{new Integer(errCode), response, responseHeaders}, this, changeQuickRedirect, false, 12974, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(errCode, response, responseHeaders);
        this.activity.tagPopView.setUpView(this.activity.topicTags);
    }

    public void onTagsLoaded(IAPIRequest request, UserInfoApi.getDynamicTagResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 12973, new Class[]{IAPIRequest.class, UserInfoApi.getDynamicTagResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skips the update when the server reports an error, when the user has already picked a
        // tag, or when no data came back.
        if (!response.isStatusError() && !this.activity.tagPicked && response.data != null) {
            if (this.activity.topicTags != null) {
                this.activity.topicTags.addAll(response.data);
                // For example, 5 tags give subList(0, 3), the first three; 2 tags give subList(0,
                // 2), all of them; 0 tags give an empty list.
                if (this.activity.topicTags.size() > 2) {
                    // subList returns a view backed by topicTags, not a copy, so suggestedTags
                    // shows that list's contents.
                    this.activity.suggestedTags = this.activity.topicTags.subList(0, 3);
                } else {
                    this.activity.suggestedTags = this.activity.topicTags.subList(0, this.activity.topicTags.size());
                }
                this.activity.topicAdapter.updateData(this.activity.suggestedTags);
            }
            this.activity.tagPopView.setUpView(this.activity.topicTags);
        }
    }
}
