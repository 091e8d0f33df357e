/*
 * Records a chat message to a customer in local storage without sending it over the network. The
 * background step looks up the existing one-to-one conversation for the customer. The main-thread
 * step then creates or refreshes that conversation and stores the message. It finally saves the
 * message's id and JSON form in plugin preferences under the market_video_chat keys. When no
 * conversation exists, a new one is inserted with a random UUID dialog id, and a friend row is
 * added if the conversation is a peer-to-peer or private-letter chat.
 */
package com.cyrotec.app.mass.user;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtFriend;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.util.JsonHelper;

import java.util.UUID;

public class PluginActionRouter$1 extends AsyncTask {
    /**
     * When PatchProxy.proxy reports isSupported through this hook, a method returns the patched
     * result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final PluginActionRouter router;

    final long customerId;

    final String content;

    final int msgType;

    final String meta;

    final String peerName;

    final String peerAvatar;

    PluginActionRouter$1(PluginActionRouter router, long customerId, String content, int msgType, String meta,
            String peerName, String peerAvatar) {
        this.router = router;
        this.customerId = customerId;
        this.content = content;
        this.msgType = msgType;
        this.meta = meta;
        this.peerName = peerName;
        this.peerAvatar = peerAvatar;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 6946, new Class[]{Object[].class}, Object.class);
        if (patchproxyresult.isSupported) {
            return patchproxyresult.result;
        }
        // Finds the dialog id stored for this customer with dialog type 0, then loads that
        // conversation; onPostExecute treats a null result as no conversation yet.
        String s = YmtChatDbManager.getInstance().getConversionDao().queryDialogIdByCustomerId(customerId, 0);
        return YmtChatDbManager.getInstance().getConversionDao().queryConversionByDialogId(s);
    }

    @Override
    public void onPostExecute(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 6947, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPostExecute(obj);
        YmtConversation conversion = (YmtConversation) obj;
        // Null means no stored conversation, so a fresh one gets a random UUID as its dialog id
        // before the message is tied to it.
        if (conversion == null) {
            conversion = new YmtConversation();
            conversion.setDialog_id(UUID.randomUUID().toString());
        }
        YmtMessage ymtmessage = new YmtMessage();
        ymtmessage.setAction_time(System.currentTimeMillis());
        ymtmessage.setIs_mine(true);
        ymtmessage.setDialog_id(conversion.getDialog_id());
        ymtmessage.setDialog_type(0);
        ymtmessage.setCustomer_id(customerId);
        ymtmessage.setStatus(0);
        ymtmessage.setContent(content);
        ymtmessage.setMsg_type(msgType);
        ymtmessage.setMeta(meta);
        // The conversation mirrors the new message: same timestamp, and its summary is the message
        // content.
        conversion.setAction_time(ymtmessage.getAction_time());
        conversion.setPeer_name(peerName);
        conversion.setDialog_type(0);
        conversion.setSummary(ymtmessage.getContent());
        conversion.setPeer_uid(customerId);
        conversion.setPeer_type(0);
        conversion.setPeer_icon_url(peerAvatar);
        // Tests obj rather than conversion because conversion was replaced by a new object in the
        // null case; obj still tells a new conversation from a stored one.
        if (obj == null) {
            YmtChatDbManager.getInstance().getConversionDao().insertConversion(conversion);
            // Only peer-to-peer or private-letter conversations also get a friend row, copied from
            // the conversation's peer fields.
            if (conversion.isP2pChat() || conversion.isPrivateLetter()) {
                YmtFriend ymtfriend = new YmtFriend();
                ymtfriend.setCustomer_id(conversion.getPeer_uid());
                ymtfriend.setCustomer_id_type(conversion.getPeer_type());
                ymtfriend.setDescription(conversion.getDescription());
                ymtfriend.setPeer_name(conversion.getPeer_name());
                ymtfriend.setRemark(conversion.getRemark());
                ymtfriend.setIcon_url(conversion.getPeer_icon_url());
                YmtChatDbManager.getInstance().getFriendDao().insertFriend(ymtfriend);
            }
        } else {
            // An existing conversation is updated by dialog id with only the content and time; the
            // peer name and avatar set above are not passed to this call.
            YmtChatDbManager.getInstance().getConversionDao().updateConversionByDialogId(ymtmessage.getContent(), ymtmessage.getAction_time(), conversion.getDialog_id());
        }
        // The message id is System.nanoTime() cast to int, so only its low 32 bits are kept. It is
        // set before insertMessage so the stored row and the saved preference carry the same id.
        int msgId = (int)System.nanoTime();
        ymtmessage.setMsgId(msgId);
        YmtChatDbManager.getInstance().getMessageDao().insertMessage(ymtmessage);
        // Saves the id first and then the whole message as JSON, so both preferences describe this
        // same message.
        YmtPluginPrefrences.getInstance().save("market_video_chat_position", ymtmessage.getMsgId());
        YmtPluginPrefrences.getInstance().save("market_video_chat", JsonHelper.toJson(ymtmessage));
    }
}
