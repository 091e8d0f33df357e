/*
 * Handles the reply to one send attempt scheduled by YmtChatManager.scheduleSend. On success it
 * copies the server's peer name and action time onto the conversation, gives the message its
 * server id, time and status 1, and writes it to the database. Tips in the reply go to a
 * background task; otherwise the send callback hears of success. On a status error or an empty
 * reply it bumps the retry counter and calls sendMessage again, which reschedules with a growing
 * delay until scheduleSend gives up.
 */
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

class YmtChatManager$5$1 implements IAPICallback {
    final YmtChatManager$5 sendTask;

    YmtChatManager$5$1(YmtChatManager$5 sendTask) {
        this.sendTask = sendTask;
    }

    public void completedResponse(IAPIRequest request, DataResponse response) {
    }

    public void receivedResponse(IAPIRequest request, DataResponse response) {
        if (response != null && response.responseData != null) {
            NativeChatApi.SentMsgResponse sentMsgResponse = (NativeChatApi.SentMsgResponse) response.responseData;
            if (!sentMsgResponse.isStatusError()) {
                int dialogId = ImplFactory.getImpl(IFriendDao.class).createDialog(this.sendTask.msg.getPeer_uid(), this.sendTask.msg.getPeer_type());
                if (this.sendTask.manager.conversationMap.get(dialogId) != null) {
                    this.sendTask.manager.conversationMap.get(dialogId).setPeer_name(sentMsgResponse.getPeer_name());
                    this.sendTask.manager.conversationMap.get(dialogId).setAction_time(sentMsgResponse.getAction_time());
                }
                this.sendTask.msg.setId(sentMsgResponse.getId());
                // updateActionTime gets the message while it still holds its local time; the new
                // time is set on the object only on the next line.
                ImplFactory.getImpl(IMessageOp.class).updateActionTime(this.sendTask.msg, sentMsgResponse.getAction_time());
                this.sendTask.msg.setAction_time(sentMsgResponse.getAction_time());
                this.sendTask.msg.setStatus(1);

                ImplFactory.getImpl(IMessageOp.class).insertMessage(this.sendTask.msg);

                // When tips are present, onMessageSendSuccess is not called here.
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
                } else if (this.sendTask.callback != null) {
                    this.sendTask.callback.onMessageSendSuccess();
                }
            } else {
                // The counter is keyed by the message's local action time. The first failure
                // stores 0 and later ones add 1. Because the key now exists, sendMessage does not
                // save the message a second time. Failures 1 to 4 give delays of 0, 3000, 6000 and
                // 9000 ms, and the fifth failure marks the message failed.
                if (this.sendTask.manager.sendRetryCount.containsKey(this.sendTask.msg.getAction_time())) {
                    this.sendTask.manager.sendRetryCount.put(this.sendTask.msg.getAction_time(), this.sendTask.manager.sendRetryCount.get(this.sendTask.msg.getAction_time())+1);
                } else {
                    this.sendTask.manager.sendRetryCount.put(this.sendTask.msg.getAction_time(), 0);
                }
                this.sendTask.manager.sendMessage(this.sendTask.msg, this.sendTask.infoId, this.sendTask.infoType, this.sendTask.callback);
            }
        } else {
            if (this.sendTask.manager.sendRetryCount.containsKey(this.sendTask.msg.getAction_time())) {
                this.sendTask.manager.sendRetryCount.put(this.sendTask.msg.getAction_time(), this.sendTask.manager.sendRetryCount.get(this.sendTask.msg.getAction_time())+1);
            } else {
                this.sendTask.manager.sendRetryCount.put(this.sendTask.msg.getAction_time(), 0);
            }
            this.sendTask.manager.sendMessage(this.sendTask.msg, this.sendTask.infoId, this.sendTask.infoType, this.sendTask.callback);
        }
    }
}
