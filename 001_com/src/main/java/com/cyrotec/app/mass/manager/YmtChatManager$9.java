/*
 * Handles the reply to a dialog's message history request from initDialogMessages. Each message is
 * given the dialog id and peer, and the user's own messages get status 1. The list then goes to
 * processFetchedMessages with overwrite on and conversation update off, wrapped so that success
 * reaches the caller's callback. A status error or an empty reply reports onFetchErr directly.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.mass.apiEntity.YmtMessage;

import java.util.ArrayList;

class YmtChatManager$9 implements IAPICallback {
    final YmtChatManager manager;
    final int dialogId;
    final int finalPeerUid;
    final int finalPeerType;
    final YmtChatManager.FetchNewMessageCallBack callback;

    YmtChatManager$9(YmtChatManager manager, int dialogId, int finalPeerUid, int finalPeerType, YmtChatManager.FetchNewMessageCallBack callback) {
        this.manager = manager;
        this.dialogId = dialogId;
        this.finalPeerUid = finalPeerUid;
        this.finalPeerType = finalPeerType;
        this.callback = callback;
    }

    public void completedResponse(IAPIRequest request, DataResponse response) {
    }

    public void receivedResponse(IAPIRequest request, DataResponse response) {
        if (response != null && response.responseData != null) {
            NativeChatApi.InitMsgResponse initMsgResponse = (NativeChatApi.InitMsgResponse) response.responseData;
            if (!initMsgResponse.isStatusError()) {
                // A null result becomes an empty list, which processFetchedMessages answers with
                // an immediate success.
                ArrayList<YmtMessage> messages = initMsgResponse.getResult() != null ? initMsgResponse.getResult() : new ArrayList<YmtMessage>();

                for (YmtMessage msg : messages) {
                    if (msg.isIs_mine()) {
                        msg.setStatus(1);
                    }

                    msg.setNative_id(this.dialogId);
                    msg.setPeer_uid(this.finalPeerUid);
                    msg.setPeer_type(this.finalPeerType);
                }

                // With updateConversation false, the background step runs only if the dialog is
                // already in conversationMap.
                YmtChatManager.accessProcessFetchedMessages(this.manager, messages, new YmtChatManager$9$1(this), true, false);
            } else {
                if (this.callback != null) {
                    this.callback.onFetchErr();
                }
            }
        } else {
            if (this.callback != null) {
                this.callback.onFetchErr();
            }
        }
    }
}
