/*
 * Applies the online-user check reply to the manager's conversations. Each conversation's
 * online_status becomes 1 when its peer uid is in the returned result and 0 otherwise, then the
 * caller's callback is told the fetch succeeded. On a status error nothing changes and no callback
 * runs.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.YmtConversation;
import com.cyrotec.app.mass.pluginConnector.APICallback;

class YmtChatManager$10 extends APICallback {
    final YmtChatManager manager;
    final YmtChatManager.FetchNewMessageCallBack callback;

    YmtChatManager$10(YmtChatManager manager, YmtChatManager.FetchNewMessageCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (!response.isStatusError()) {
            UserInfoApi.CheckUserOnlineResponse onlineResponse = (UserInfoApi.CheckUserOnlineResponse) response;
            for (YmtConversation conversation : this.manager.conversations) {
                // The uid is boxed as a Long, the same type refreshOnlineStatus put in the request
                // list. contains relies on equals, which never treats an Integer as equal to a
                // Long. Conversations that were not in the request are set by the same lookup.
                if (onlineResponse.result.contains(Long.valueOf(conversation.getPeer_uid()))) {
                    conversation.setOnline_status(1);
                } else {
                    conversation.setOnline_status(0);
                }
            }
            for (YmtChatManager.FetchNewMessageCallBack cb : this.manager.fetchCallbacks) {
            }
            if (this.callback != null) {
                this.callback.onFetchSucc();
            }
        }
    }
}
