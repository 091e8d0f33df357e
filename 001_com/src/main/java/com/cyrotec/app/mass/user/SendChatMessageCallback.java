/*
 * Receives the outcome of a network send started by SendChatMessageTask. A failure posts the three
 * send-result events at once, with false and the local conversation. A success hands off to
 * DialogIdSyncTask, which may adopt the server's dialog id before posting them with true. msgId is
 * the local id the task gave the message.
 */
package com.cyrotec.app.mass.user;

import android.os.AsyncTask;

import com.cyrotec.app.plugin.common.entity.MessageBusinessEntity;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;

class SendChatMessageCallback extends SendMessageCallBack
{
	@Override
	public void onMessageSendError(YmtMessage ymtMessage)
	{
		super.onMessageSendError(ymtMessage);
		RxEvents.getInstance().post("sendMsgOnNet", false);
		RxEvents.getInstance().post("sendMsgOnNetBusiness", new MessageBusinessEntity(msgId, ymtMessage));
		RxEvents.getInstance().post("sendMsgOnNetMessageList", conversation);
	}

	@Override
	public void onMessageSendSuccess(final YmtMessage message)
	{
		super.onMessageSendSuccess(message);
		new DialogIdSyncTask(this, message).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	final SendChatMessageTask outer;


	final YmtConversation conversation;
	final long msgId;

	SendChatMessageCallback(
			final SendChatMessageTask outer,
			final YmtConversation conversation,
			final long msgId)
	{
		this.outer = outer;
		this.conversation = conversation;
		this.msgId = msgId;
	}
}
