/*
 * Receives the outcome of a network send started in PluginActionRouter$2 and holds the
 * conversation and local message id for it. Success hands the work to a PluginActionRouter$2$1$1
 * task on the thread pool. Failure posts the same three events at once with a false flag and
 * leaves the dialog id untouched.
 */
package com.cyrotec.app.mass.user;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MessageBusinessEntity;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;

public class PluginActionRouter$2$1 extends SendMessageCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PluginActionRouter$2 owner;
    final YmtConversation conversation;
    /**
     * Local id given to the message before sending; the events pair it with the returned message
     * so listeners can match the two.
     */
    final int msgId;

    PluginActionRouter$2$1(PluginActionRouter$2 owner, YmtConversation ymtconversation, int msgId) {
        this.owner = owner;
        this.conversation = ymtconversation;
        this.msgId = msgId;
    }

    @Override
    public void onMessageSendSuccess(YmtMessage ymtmessage) {
        if (PatchProxy.proxy(new Object[]{ymtmessage}, this, changeQuickRedirect, false, 6950, new Class[]{YmtMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onMessageSendSuccess(ymtmessage);
        // THREAD_POOL_EXECUTOR lets the dialog id update run alongside other AsyncTasks instead of
        // queuing on the default serial executor.
        new PluginActionRouter$2$1$1(this, ymtmessage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onMessageSendError(YmtMessage ymtmessage) {
        if (PatchProxy.proxy(new Object[]{ymtmessage}, this, changeQuickRedirect, false, 6951, new Class[]{YmtMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onMessageSendError(ymtmessage);
        RxEvents.getInstance().post("sendMsgOnNet", Boolean.valueOf(false));
        RxEvents.getInstance().post("sendMsgOnNetBusiness", new MessageBusinessEntity(msgId, ymtmessage));
        RxEvents.getInstance().post("sendMsgOnNetMessageList", conversation);
    }
}
