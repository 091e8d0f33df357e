/*
 * Runs after the server accepts a sent message. On a worker thread it brings the local
 * conversation's dialog id in line with the one the server returned, then posts three bus events
 * announcing the success. The owning callback supplies the conversation and the local message id;
 * onPostExecute adds nothing beyond the patch check.
 */
package com.cyrotec.app.mass.user;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.entity.MessageBusinessEntity;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;

public class PluginActionRouter$2$1$1 extends AsyncTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PluginActionRouter$2$1 owner;
    /**
     * The message as returned by a successful send; its dialog id may differ from the one built
     * locally.
     */
    final YmtMessage ymtMessage;

    PluginActionRouter$2$1$1(PluginActionRouter$2$1 owner, YmtMessage ymtmessage) {
        this.owner = owner;
        this.ymtMessage = ymtmessage;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 6952, new Class[]{Object[].class}, Object.class);
        if (patchproxyresult.isSupported) {
            return patchproxyresult.result;
        }
        // Adopt the server's dialog id when it differs from the local one
        if (!TextUtils.isEmpty(ymtMessage.getDialog_id()) && !ymtMessage.getDialog_id().equals(owner.conversation.getDialog_id())) {
            String s = owner.conversation.getDialog_id();
            // Rewrites stored rows from the old dialog id to the server's before the in-memory
            // conversation changes, which is why the old id is read into s first.
            YmtChatDbManager.getInstance().getConversionDao().updateLocalDialogId(s, ymtMessage.getDialog_id());
            owner.conversation.setDialog_id(ymtMessage.getDialog_id());
        }
        // Events are posted from the worker thread: a success flag, the local msgId paired with
        // the server message, and the conversation with its possibly updated dialog id.
        RxEvents.getInstance().post("sendMsgOnNet", Boolean.valueOf(true));
        RxEvents.getInstance().post("sendMsgOnNetBusiness", new MessageBusinessEntity(owner.msgId, ymtMessage));
        RxEvents.getInstance().post("sendMsgOnNetMessageList", owner.conversation);
        return null;
    }

    @Override
    public void onPostExecute(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 6953, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPostExecute(obj);
    }
}
