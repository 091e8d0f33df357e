/*
 * Sends a chat message to a customer over the network after recording it locally. The background
 * step loads the existing one-to-one conversation. On the main thread the task creates or
 * refreshes that conversation and inserts the message with a local id. It then calls sentMsgOnNet
 * with the service source and object id. The send result comes back through
 * PluginActionRouter$2$1, which carries this conversation and id on to the event bus. Unlike
 * PluginActionRouter$1, a new conversation's dialog id is built from both user ids rather than
 * from a random UUID.
 */
package com.cyrotec.app.mass.user;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtFriend;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;

public class PluginActionRouter$2 extends AsyncTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PluginActionRouter router;

    final long customerId;

    final String content;

    final int msgType;

    final String meta;

    final String peerName;

    final String peerAvatar;

    /**
     * Passed unchanged to sentMsgOnNet together with objectId; this task reads neither itself.
     */
    final String serviceSource;

    final String objectId;

    PluginActionRouter$2(PluginActionRouter router, long customerId, String content, int msgType, String meta,
            String peerName, String peerAvatar, String serviceSource, String objectId) {
        this.router = router;
        this.customerId = customerId;
        this.content = content;
        this.msgType = msgType;
        this.meta = meta;
        this.peerName = peerName;
        this.peerAvatar = peerAvatar;
        this.serviceSource = serviceSource;
        this.objectId = objectId;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 6948, new Class[]{Object[].class}, Object.class);
        if (patchproxyresult.isSupported) {
            return patchproxyresult.result;
        }
        // Dialog type 0 is the same one-to-one type set on the message and conversation below; a
        // null result marks a first chat with this customer.
        String s = YmtChatDbManager.getInstance().getConversionDao().queryDialogIdByCustomerId(customerId, 0);
        return YmtChatDbManager.getInstance().getConversionDao().queryConversionByDialogId(s);
    }

    @Override
    public void onPostExecute(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 6949, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPostExecute(obj);
        YmtConversation ymtconversation = (YmtConversation) obj;
        if (obj == null) {
            ymtconversation = new YmtConversation();
            // The local user's id, needed because the dialog id names both sides.
            long myId = UserInfoManager.getInstance().getCustomerId();
            // The id that sorts higher as a string comes first in the dialog id
            String dialog_id;
            // The comparison is on decimal strings, not numbers. With customerId 95 and myId 120,
            // "95" sorts after "120", so the id becomes c_95-c_120. Both orderings of the same two
            // ids therefore give the same text.
            if (String.valueOf(customerId).compareTo(String.valueOf(myId)) > 0) {
                dialog_id = "c_" + customerId + "-c_" + myId;
            } else {
                dialog_id = "c_" + myId + "-c_" + customerId;
            }
            ymtconversation.setDialog_id(dialog_id);
        }
        YmtMessage ymtmessage = new YmtMessage();
        ymtmessage.setAction_time(System.currentTimeMillis());
        ymtmessage.setIs_mine(true);
        ymtmessage.setDialog_id(ymtconversation.getDialog_id());
        ymtmessage.setDialog_type(0);
        ymtmessage.setCustomer_id(customerId);
        ymtmessage.setStatus(0);
        ymtmessage.setContent(content);
        ymtmessage.setMsg_type(msgType);
        ymtmessage.setMeta(meta);
        // The conversation's timestamp and summary copy the message, so it reflects this message
        // as the latest.
        ymtconversation.setAction_time(ymtmessage.getAction_time());
        ymtconversation.setPeer_name(peerName);
        ymtconversation.setDialog_type(0);
        ymtconversation.setSummary(ymtmessage.getContent());
        ymtconversation.setPeer_uid(customerId);
        ymtconversation.setPeer_type(0);
        ymtconversation.setPeer_icon_url(peerAvatar);
        // obj, not ymtconversation, tells whether the conversation was loaded, since
        // ymtconversation is replaced in the null case.
        if (obj == null) {
            YmtChatDbManager.getInstance().getConversionDao().insertConversion(ymtconversation);
            if (ymtconversation.isP2pChat() || ymtconversation.isPrivateLetter()) {
                YmtFriend ymtfriend = new YmtFriend();
                ymtfriend.setCustomer_id(ymtconversation.getPeer_uid());
                ymtfriend.setCustomer_id_type(ymtconversation.getPeer_type());
                ymtfriend.setDescription(ymtconversation.getDescription());
                ymtfriend.setPeer_name(ymtconversation.getPeer_name());
                ymtfriend.setRemark(ymtconversation.getRemark());
                ymtfriend.setIcon_url(ymtconversation.getPeer_icon_url());
                YmtChatDbManager.getInstance().getFriendDao().insertFriend(ymtfriend);
            }
        } else {
            // An existing conversation gets only the content, time and dialog id passed to the
            // update.
            YmtChatDbManager.getInstance().getConversionDao().updateConversionByDialogId(ymtmessage.getContent(), ymtmessage.getAction_time(), ymtconversation.getDialog_id());
        }
        // The id is set before insertMessage, so the stored row, the value read back into msgId
        // and the callback all carry the same number.
        ymtmessage.setMsgId((int) System.nanoTime());
        YmtChatDbManager.getInstance().getMessageDao().insertMessage(ymtmessage);
        int msgId = ymtmessage.getMsgId();
        // The send starts only after the local insert, so the message row already exists when
        // sentMsgOnNet is called.
        YmtChatCoreManager.getInstance().getMessageHandle().sentMsgOnNet(ymtmessage, serviceSource, objectId, new PluginActionRouter$2$1(this, ymtconversation, msgId));
    }
}
