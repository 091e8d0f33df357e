/*
 * Handles the server's reply to a dialog deletion started by YmtChatManager.deleteDialog. On
 * success it removes the dialog from the conversation map and list, and drops the ids of its
 * cached messages from messageIds so they are accepted again if refetched. It then removes the
 * message cache entry, deletes the dialog's messages, conversation and friend record through the
 * DAOs, and reports success. A null reply or a status error changes nothing and reports
 * onFetchErr.
 */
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

class YmtChatManager$4 implements IAPICallback {
    final YmtChatManager manager;
    final int dialogId;
    final YmtChatManager.FetchNewMessageCallBack callback;

    YmtChatManager$4(YmtChatManager manager, int dialogId, YmtChatManager.FetchNewMessageCallBack callback) {
        this.manager = manager;
        this.dialogId = dialogId;
        this.callback = callback;
    }

    public void completedResponse(IAPIRequest request, DataResponse response) {
    }

    public void receivedResponse(IAPIRequest request, DataResponse response) {
        if (response != null && response.responseData != null) {
            ConversionApi.DelDialogResponse delDialogResponse = (ConversionApi.DelDialogResponse) response.responseData;
            if (!delDialogResponse.isStatusError()) {
                if (this.manager.conversationMap.containsKey(this.dialogId)) {
                    this.manager.conversationMap.remove(this.dialogId);
                }
                // Only the first list entry with this dialog id is removed; remove(i) here removes
                // by index.
                for (int i = 0; i < this.manager.conversations.size(); i++) {
                    if ((this.manager.conversations.get(i)).getNative_id() == this.dialogId) {
                        this.manager.conversations.remove(i);
                        break;
                    }
                }
                if (this.manager.messagesByDialog != null && this.manager.messagesByDialog.containsKey(this.dialogId)) {
                    ArrayList<YmtMessage> messages = this.manager.messagesByDialog.get(this.dialogId);
                    if (messages != null) {
                        // The ids are removed before the cache entry itself, because once the
                        // entry is gone the list can no longer be reached.
                        for (Iterator<YmtMessage> iterator = messages.iterator(); iterator.hasNext(); ) {
                            YmtMessage msg = iterator.next();
                            this.manager.messageIds.remove(msg.getId());
                        }
                    }
                    this.manager.messagesByDialog.remove(this.dialogId);
                }

                ImplFactory.getImpl(IMessageOp.class).delMessages(this.dialogId);
                ImplFactory.getImpl(IConversionOp.class).deleteConversion(this.dialogId);
                ImplFactory.getImpl(IFriendDao.class).delFriend(this.dialogId);
                if (this.callback != null) {
                    this.callback.onFetchSucc();
                }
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
