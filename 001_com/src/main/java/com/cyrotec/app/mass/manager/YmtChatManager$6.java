/*
 * Handles the dialog initialisation reply requested by YmtChatManager.initDialogs. Each returned
 * conversation gets its local dialog id and is merged into the manager. The list is then saved and
 * re-sorted, and the server's message sequence is stored in memory and in preferences before the
 * dialog-inited flag is set. It then fetches new messages with changed set, so unread counts come
 * from the conversations just merged. On an empty reply, a status error or a null result nothing
 * is stored and the flag stays unset, so the next loadConversations call asks again.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.mass.apiEntity.YmtConversation;
import com.cyrotec.app.mass.database.dao.interfaces.IConversionOp;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

import java.util.ArrayList;

class YmtChatManager$6 implements IAPICallback {
    final YmtChatManager manager;

    YmtChatManager$6(YmtChatManager manager) {
        this.manager = manager;
    }

    public void completedResponse(IAPIRequest request, DataResponse response) {
    }

    public void receivedResponse(IAPIRequest request, DataResponse response) {
        if (response != null && response.responseData != null) {
            NativeChatApi.InitDialogResponse initDialogResponse = (NativeChatApi.InitDialogResponse) response.responseData;
            if (initDialogResponse != null && !initDialogResponse.isStatusError()) {
                ArrayList<YmtConversation> conversations = initDialogResponse.getResult();
                if (conversations != null) {
                    for (YmtConversation conversation : conversations) {
                        int dialogId = ImplFactory.getImpl(IFriendDao.class).createDialog(conversation.getPeer_uid(), conversation.getPeer_type());
                        conversation.setNative_id(dialogId);
                        this.manager.mergeConversation(conversation);
                    }

                    IConversionOp op = ImplFactory.getImpl(IConversionOp.class);
                    op.saveConversations(initDialogResponse.getResult());
                    this.manager.sortConversations();
                    this.manager.messageSequence = initDialogResponse.getMsg_sequence();
                    YMTApp.getApp().getAppPrefs().setMessageSequence(initDialogResponse.getMsg_sequence());
                    YMTApp.getApp().getAppPrefs().setDialogInited(true);
                    this.manager.fetchNewMessagesIfChanged(true, null);
                }
            }
        }
    }
}
