package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.mass.apiEntity.YmtMessage;

import java.util.TimerTask;

/**
 * One send attempt, run on the Timer thread. The request carries the local sequence along with
 * infoId and infoType.
 */
class YmtChatManager$5 extends TimerTask {
    final YmtChatManager manager;
    final YmtMessage val$msg;
    final String val$infoId;
    final String val$infoType;
    final YmtChatManager.SendMessageCallBack val$callback;

    YmtChatManager$5(YmtChatManager manager, YmtMessage val$msg, String val$infoId, String val$infoType, YmtChatManager.SendMessageCallBack val$callback) {
        this.manager = manager;
        this.val$msg = val$msg;
        this.val$infoId = val$infoId;
        this.val$infoType = val$infoType;
        this.val$callback = val$callback;
    }

    @Override
    public void run() {
        NativeChatApi.SentMsgRequest request = new NativeChatApi.SentMsgRequest(val$msg.getDialog_id(), val$msg.getDialog_type(), val$msg.getPeer_uid(), val$msg.getPeer_type(), val$msg.getContent(), val$msg.getMsg_type(), val$msg.getMeta(), val$infoId, val$infoType, val$msg.getSequence(), null);
        API.fetch(request, new YmtChatManager$5$1(this));
    }
}
