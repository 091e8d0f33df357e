package com.cyrotec.app.mass.manager;

import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.mass.apiEntityV5.ChatCommonTips;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;
import com.cyrotec.app.mass.database.dao.interfaces.IMessageOp;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

/**
 * Handles a send result. On success, the server id and action_time replace the local ones, status
 * becomes 1 and the message is saved again. On failure, the retry counter goes up and the message
 * is resent through sendMessage.
 */
class YmtChatManager$5$1 implements IAPICallback {
    final YmtChatManager$5 this$1;

    YmtChatManager$5$1(YmtChatManager$5 this$1) {
        this.this$1 = this$1;
    }

    public void completedResponse(IAPIRequest request, DataResponse response) {
    }

    public void receivedResponse(IAPIRequest request, DataResponse response) {
        if (response != null && response.responseData != null) {
            NativeChatApi.SentMsgResponse sentMsgResponse = (NativeChatApi.SentMsgResponse) response.responseData;
            if (!sentMsgResponse.isStatusError()) {
                int dialogId = ImplFactory.getImpl(IFriendDao.class).createDialog(this.this$1.msg.getPeer_uid(), this.this$1.msg.getPeer_type());
                if (this.this$1.manager.conversationMap.get(dialogId) != null) {
                    this.this$1.manager.conversationMap.get(dialogId).setPeer_name(sentMsgResponse.getPeer_name());
                    this.this$1.manager.conversationMap.get(dialogId).setAction_time(sentMsgResponse.getAction_time());
                }
                this.this$1.msg.setId(sentMsgResponse.getId());
                // The message still holds its old action_time here, and the database update
                // receives it together with the new time.
                ImplFactory.getImpl(IMessageOp.class).updateActionTime(this.this$1.msg, sentMsgResponse.getAction_time());
                this.this$1.msg.setAction_time(sentMsgResponse.getAction_time());
                this.this$1.msg.setStatus(1);

                ImplFactory.getImpl(IMessageOp.class).insertMessage(this.this$1.msg);

                if (sentMsgResponse.getTips() != null) {
                    for (ChatCommonTips tip : sentMsgResponse.getTips()) {
                        long userId = tip.getCustomer_id();
                        int peerType = "c".equals(tip.getPeer_type()) ? 0 : 1;
                        tip.setDialog_id(ImplFactory.getImpl(IFriendDao.class).createDialog((int) userId, peerType));
                    }

                    YmtChatManager$5$1$1 task = new YmtChatManager$5$1$1(this, sentMsgResponse);
                    Object[] params = new Object[0];
                    if (!(task instanceof AsyncTask)) {
                        task.execute(params);
                    } else {
                        NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
                    }
                } else if (this.this$1.callback != null) {
                    this.this$1.callback.onMessageSendSuccess();
                }
            } else {
                // The first failure stores 0 and later ones add 1. Because a counter now exists,
                // sendMessage will not save the message again.
                if (this.this$1.manager.sendRetryCount.containsKey(this.this$1.msg.getAction_time())) {
                    this.this$1.manager.sendRetryCount.put(this.this$1.msg.getAction_time(), this.this$1.manager.sendRetryCount.get(this.this$1.msg.getAction_time())+1);
                } else {
                    this.this$1.manager.sendRetryCount.put(this.this$1.msg.getAction_time(), 0);
                }
                this.this$1.manager.sendMessage(this.this$1.msg, this.this$1.infoId, this.this$1.infoType, this.this$1.callback);
            }
        } else {
            if (this.this$1.manager.sendRetryCount.containsKey(this.this$1.msg.getAction_time())) {
                this.this$1.manager.sendRetryCount.put(this.this$1.msg.getAction_time(), this.this$1.manager.sendRetryCount.get(this.this$1.msg.getAction_time())+1);
            } else {
                this.this$1.manager.sendRetryCount.put(this.this$1.msg.getAction_time(), 0);
            }
            this.this$1.manager.sendMessage(this.this$1.msg, this.this$1.infoId, this.this$1.infoType, this.this$1.callback);
        }
    }
}
