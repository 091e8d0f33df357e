/*
 * Finishes a successful chat send off the main thread. When the server's copy of the message
 * carries a non-empty dialog id that differs from the local conversation's, the stored
 * conversation and the in-memory one are rewritten to it. It then posts the three send-result
 * events with a success flag of true.
 */
package com.cyrotec.app.mass.user;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.MessageBusinessEntity;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;

@NBSInstrumented
class DialogIdSyncTask extends AsyncTask<Void, Void, Void>
{
	public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

	@Nullable
	@Override
	protected Void doInBackground(Void[] params)
	{
		NBSRunnableInstrumentation.preRunMethod(this);
		// Replace the local dialog id with the one the server assigned
		if(!TextUtils.isEmpty(message.getDialog_id()) && !message.getDialog_id().equals(parent.conversation.getDialog_id()))
		{
			// Read before setDialog_id below, because after that call the conversation holds only
			// the new id.
			String oldDialogId = parent.conversation.getDialog_id();
			YmtChatDbManager.getInstance().getConversionDao().updateLocalDialogId(oldDialogId, message.getDialog_id());
			parent.conversation.setDialog_id(message.getDialog_id());
		}
		// Posted whether or not the id changed; SendChatMessageCallback posts the same three
		// events with false when the send fails.
		RxEvents.getInstance().post("sendMsgOnNet", true);
		RxEvents.getInstance().post("sendMsgOnNetBusiness", new MessageBusinessEntity(parent.msgId, message));
		RxEvents.getInstance().post("sendMsgOnNetMessageList", parent.conversation);
		NBSRunnableInstrumentation.sufRunMethod(this);

		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid)
	{
		super.onPostExecute(aVoid);
	}

	final YmtMessage message;
	final SendChatMessageCallback parent;

	DialogIdSyncTask(
			final SendChatMessageCallback parent,
			YmtMessage message)
	{
		this.parent = parent;
		this.message = message;
	}
}
