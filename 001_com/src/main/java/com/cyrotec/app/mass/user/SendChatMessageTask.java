/*
 * Sends a chat message to one peer. The background step looks up the stored conversation for the
 * peer's customer id. The main-thread step creates the conversation if it is missing, with a
 * dialog id built from both customer ids. It then fills the conversation and the message, inserts
 * or updates the conversation and friend rows, and inserts the message. Only then does it hand the
 * message to the network sender with a SendChatMessageCallback that shares the same conversation
 * object and local message id.
 */
package com.cyrotec.app.mass.user;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtFriend;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;

@NBSInstrumented
class SendChatMessageTask extends AsyncTask<Void, Void, YmtConversation>
	{
		public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

		@Nullable
		@Override
		protected YmtConversation doInBackground(Void[] params)
		{
			NBSRunnableInstrumentation.preRunMethod(this);
			// Runs on the worker thread; a null conversation here is what onPostExecute treats as
			// a new one.
			String dialogId = YmtChatDbManager.getInstance().getConversionDao().queryDialogIdByCustomerId(customerId, 0);
			YmtConversation conversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByDialogId(dialogId);
			NBSRunnableInstrumentation.sufRunMethod(this);
			return conversation;
		}

		@Override
		protected void onPostExecute(YmtConversation conversation)
		{
			super.onPostExecute(conversation);
			// Recorded before the null branch replaces conversation, so the insert-or-update
			// choice below still knows whether a row existed.
			final boolean isNewConversation = conversation == null;
			if(conversation == null)
			{
				conversation = new YmtConversation();
				String dialogId;
				// The signed-in user's id, the other half of the dialog id.
				long myCustomerId = UserInfoManager.getInstance().getCustomerId();
				// The dialog id joins both customer ids, the larger string first
				int k = String.valueOf(customerId).compareTo(String.valueOf(myCustomerId));
				// The comparison is on strings, not numbers. For example, peer 95 and self 1200
				// compare '9' with '1', so k > 0 and the id is "c_95-c_1200" even though 95 <
				// 1200. Equal ids take the else branch.
				if(k > 0)
				{
					dialogId = "c_" + customerId + "-" + "c_" + myCustomerId;
				}
				else
				{
					dialogId = "c_" + myCustomerId + "-" + "c_" + customerId;
				}
				conversation.setDialog_id(dialogId);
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
			// These fields are set on the object for both new and existing conversations, but the
			// update path passes only summary and action time.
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
				// A friend row is added only for a new conversation that reports itself as p2p or
				// a private letter.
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
				YmtChatDbManager.getInstance().getConversionDao().updateConversionByDialogId(ymtMessage.getContent(), ymtMessage.getAction_time(), conversation.getDialog_id());
			}

			// System.nanoTime serves as the local message id, and the callback gets the same value
			// so its events refer to this row.
			final long msgId = System.nanoTime();
			ymtMessage.setMsgId(msgId);
			// The message is stored locally with status 0 before the send starts, so it exists
			// even if the send fails.
			YmtChatDbManager.getInstance().getMessageDao().insertMessage(ymtMessage);

			// The callback holds this conversation object, and DialogIdSyncTask may later change
			// its dialog id in place.
			YmtChatCoreManager.getInstance().getMessageHandle().sentMsgOnNet(ymtMessage, serviceSource, consumeSource, objectId, new SendChatMessageCallback(this, conversation, msgId));
		}

		final PluginActionRouter router;
		final long customerId;
		final String messageContent;
		final int messageType;
			final String meta;
		final String peerName;
		final String peerAvatar;
		final String serviceSource;
		final String consumeSource;
		final String objectId;

		SendChatMessageTask(
				final PluginActionRouter router,
				final long customerId,
				final String messageContent,
				final int messageType,
				final String meta,
				final String peerName,
				final String peerAvatar,
				final String serviceSource,
				final String consumeSource,
				final String objectId)
		{
			this.router = router;
			this.customerId = customerId;
			this.messageContent = messageContent;
			this.messageType = messageType;
			this.meta = meta;
			this.peerName = peerName;
			this.peerAvatar = peerAvatar;
			this.serviceSource = serviceSource;
			this.consumeSource = consumeSource;
			this.objectId = objectId;
		}
	}
