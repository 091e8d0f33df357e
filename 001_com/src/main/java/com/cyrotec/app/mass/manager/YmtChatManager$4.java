package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.sdk.chat.core.ymtinternal.api.ConversionApi;
import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.mass.database.dao.interfaces.IConversionOp;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;
import com.cyrotec.app.mass.database.dao.interfaces.IMessageOp;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * After the server confirms, removes the dialog from the map, the list, the message cache and the
 * id set. Then it deletes the local message, conversation and friend rows. Status errors and empty
 * responses call onFetchErr.
 */
class YmtChatManager$4 implements IAPICallback {
    final YmtChatManager this$0;
    final int val$dialogId;
    final YmtChatManager.FetchNewMessageCallBack val$callback;

    YmtChatManager$4(YmtChatManager this$0, int dialogId, YmtChatManager.FetchNewMessageCallBack callback) {
        this.this$0 = this$0;
        this.val$dialogId = dialogId;
        this.val$callback = callback;
    }

    public void completedResponse(IAPIRequest request, DataResponse response) {
    }

    public void receivedResponse(IAPIRequest request, DataResponse response) {
        if (response != null && response.responseData != null) {
            ConversionApi.DelDialogResponse delDialogResponse = (ConversionApi.DelDialogResponse) response.responseData;
            if (!delDialogResponse.isStatusError()) {
                if (this.this$0.conversationMap.containsKey(this.val$dialogId)) {
                    this.this$0.conversationMap.remove(this.val$dialogId);
                }
                // Stops at the first match. mergeConversation adds at most one list entry per
                // native id.
                for (int i = 0; i < this.this$0.conversations.size(); i++) {
                    if ((this.this$0.conversations.get(i)).getNative_id() == this.val$dialogId) {
                        this.this$0.conversations.remove(i);
                        break;
                    }
                }
                if (this.this$0.messagesByDialog != null && this.this$0.messagesByDialog.containsKey(this.val$dialogId)) {
                    ArrayList<YmtMessage> messages = this.this$0.messagesByDialog.get(this.val$dialogId);
                    if (messages != null) {
                        for (Iterator<YmtMessage> iterator = messages.iterator(); iterator.hasNext(); ) {
                            YmtMessage msg = iterator.next();
                            // Removing the ids lets these messages be accepted again if the dialog
                            // is fetched later.
                            this.this$0.messageIds.remove(msg.getId());
                        }
                    }
                    this.this$0.messagesByDialog.remove(this.val$dialogId);
                }

                ImplFactory.getImpl(IMessageOp.class).delMessages(this.val$dialogId);
                ImplFactory.getImpl(IConversionOp.class).deleteConversion(this.val$dialogId);
                ImplFactory.getImpl(IFriendDao.class).delFriend(this.val$dialogId);
                if (this.val$callback != null) {
                    this.val$callback.onFetchSucc();
                }
            } else {
                if (this.val$callback != null) {
                    this.val$callback.onFetchErr();
                }
            }
        } else {
            if (this.val$callback != null) {
                this.val$callback.onFetchErr();
            }
        }
    }
}
