/*
 * Performs one send attempt on a Timer thread. It builds a SentMsgRequest from the message's
 * dialog, peer, content, type, meta and sequence, plus the info id and type given to sendMessage,
 * and passes the reply to YmtChatManager$5$1. The fields carry everything that callback needs to
 * update the message or to retry with the same arguments.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.mass.apiEntity.YmtMessage;

import java.util.TimerTask;

class YmtChatManager$5 extends TimerTask {
    final YmtChatManager manager;
    final YmtMessage msg;
    final String infoId;
    final String infoType;
    final YmtChatManager.SendMessageCallBack callback;

    YmtChatManager$5(YmtChatManager manager, YmtMessage msg, String infoId, String infoType, YmtChatManager.SendMessageCallBack callback) {
        this.manager = manager;
        this.msg = msg;
        this.infoId = infoId;
        this.infoType = infoType;
        this.callback = callback;
    }

    @Override
    public void run() {
        NativeChatApi.SentMsgRequest request = new NativeChatApi.SentMsgRequest(msg.getDialog_id(), msg.getDialog_type(), msg.getPeer_uid(), msg.getPeer_type(), msg.getContent(), msg.getMsg_type(), msg.getMeta(), infoId, infoType, msg.getSequence(), null);
        API.fetch(request, new YmtChatManager$5$1(this));
    }
}
