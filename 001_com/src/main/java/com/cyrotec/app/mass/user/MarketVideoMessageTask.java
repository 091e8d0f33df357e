/*
 * Stores an outgoing market-video message locally without sending it. The background step looks up
 * the conversation for the peer. The main-thread step creates a conversation with a random dialog
 * id if none exists, fills the conversation and the message from the constructor values, and
 * inserts or updates the rows. It then saves the message's id and its JSON in plugin preferences.
 */
package com.cyrotec.app.mass.user;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtFriend;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.util.JsonHelper;

import java.util.UUID;

@NBSInstrumented
class MarketVideoMessageTask extends AsyncTask<Void, Void, YmtConversation>
{
	public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

	@Nullable
	@Override
	protected YmtConversation doInBackground(Void[] params)
	{
		NBSRunnableInstrumentation.preRunMethod(this);
		// A null result, meaning no stored conversation for this peer, is what onPostExecute
		// treats as a new conversation.
		String dialogId = YmtChatDbManager.getInstance().getConversionDao().queryDialogIdByCustomerId(customerId, 0);
		YmtConversation conversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByDialogId(dialogId);
		NBSRunnableInstrumentation.sufRunMethod(this);
		return conversation;
	}

	@Override
	protected void onPostExecute(YmtConversation conversation)
	{
		super.onPostExecute(conversation);
		// Recorded before the null branch replaces conversation, so the insert-or-update choice
		// below still knows whether a row existed.
		final boolean isNewConversation = conversation == null;
		if(conversation == null)
		{
			conversation = new YmtConversation();
			// Unlike SendChatMessageTask, a new conversation here gets a random UUID as its dialog
			// id rather than one built from both customer ids.
			conversation.setDialog_id(UUID.randomUUID().toString());
		}

		final YmtMessage ymtMessage = new YmtMessage();
		ymtMessage.setAction_time(System.currentTimeMillis());
		ymtMessage.setIs_mine(true);
		ymtMessage.setDialog_id(conversation.getDialog_id());
		ymtMessage.setDialog_type(0);
		ymtMessage.setCustomer_id(customerId);
		ymtMessage.setStatus(0);
		ymtMessage.setContent(messageContent);
		ymtMessage.setMsg_type(messageType);
		ymtMessage.setMeta(meta);
		// These fields are set on the object for both new and existing conversations, but only the
		// insert path writes all of them.
		conversation.setAction_time(ymtMessage.getAction_time());
		conversation.setPeer_name(peerName);
		conversation.setDialog_type(0);
		conversation.setSummary(ymtMessage.getContent());
		conversation.setPeer_uid(customerId);
		conversation.setPeer_type(0);
		conversation.setPeer_icon_url(peerAvatar);
		if(isNewConversation)
		{
			YmtChatDbManager.getInstance().getConversionDao().insertConversion(conversation);
			// A friend row is added only for a new conversation that reports itself as p2p or a
			// private letter.
			if(conversation.isP2pChat() || conversation.isPrivateLetter())
			{
				YmtFriend friend = new YmtFriend();
				friend.setCustomer_id(conversation.getPeer_uid());
				friend.setCustomer_id_type(conversation.getPeer_type());
				friend.setDescription(conversation.getDescription());
				friend.setPeer_name(conversation.getPeer_name());
				friend.setRemark(conversation.getRemark());
				friend.setIcon_url(conversation.getPeer_icon_url());
				YmtChatDbManager.getInstance().getFriendDao().insertFriend(friend);
			}
		}
		else
		{
			// An existing row is updated by dialog id, with only the new summary and action time
			// passed.
			YmtChatDbManager.getInstance().getConversionDao().updateConversionByDialogId(ymtMessage.getContent(), ymtMessage.getAction_time(), conversation.getDialog_id());
		}

		// System.nanoTime serves as the local message id, the same scheme SendChatMessageTask
		// uses.
		final long msgId = System.nanoTime();
		ymtMessage.setMsgId(msgId);
		YmtChatDbManager.getInstance().getMessageDao().insertMessage(ymtMessage);

		// The id and the JSON form are saved under two separate keys, so whoever reads them gets
		// both the position and the full message.
		YmtPluginPrefrences.getInstance().save("market_video_chat_position", ymtMessage.getMsgId());
		YmtPluginPrefrences.getInstance().save("market_video_chat", JsonHelper.toJson3(ymtMessage));
	}


	final PluginActionRouter router;
	final long customerId;
	final String messageContent;
	final int messageType;
	final String meta;
	final String peerName;
	final String peerAvatar;

	MarketVideoMessageTask(
			final PluginActionRouter router,
			long customerId,
			String messageContent,
			int messageType,
			String meta,
			String peerName,
			String peerAvatar)
	{
		this.router = router;
		this.customerId = customerId;
		this.messageContent = messageContent;
		this.messageType = messageType;
		this.meta = meta;
		this.peerName = peerName;
		this.peerAvatar = peerAvatar;
	}
}
