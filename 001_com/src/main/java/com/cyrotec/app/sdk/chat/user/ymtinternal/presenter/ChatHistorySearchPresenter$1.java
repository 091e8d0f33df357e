/*
 * Receives the result of a chat-history search-tags API call and forwards the tag data to the
 * owning presenter's view, provided the response succeeded and the view is still set.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;

public class ChatHistorySearchPresenter$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The enclosing presenter whose mView receives the tags; it is fixed at construction.
     */
    final ChatHistorySearchPresenter presenter;

    ChatHistorySearchPresenter$1(ChatHistorySearchPresenter chatHistorySearchPresenter) {
        this.presenter = chatHistorySearchPresenter;
    }

    @Override
    public void completedResponse(IAPIRequest api, IAPIResponse response) {
        // The response must be a MsgSearchTagsResponse; any other response type throws
        // ClassCastException here.
        applyTags(api, (NativeChatUserApi.MsgSearchTagsResponse) response);
    }

    public void applyTags(IAPIRequest api, NativeChatUserApi.MsgSearchTagsResponse response) {
        // When a Robust patch reports it supports this call, the patch runs instead and the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[]{api, response}, this, changeQuickRedirect, false, 24787, new Class[]{IAPIRequest.class, NativeChatUserApi.MsgSearchTagsResponse.class}, void.class).isSupported) {
            return;
        }
        // Null responses, error statuses, missing data or a detached view all end silently with
        // nothing shown.
        if (response != null && !response.isStatusError() && response.data != null && presenter.mView != null) {
            presenter.mView.showSearchTags(response.data);
        }
    }
}
