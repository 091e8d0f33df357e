/*
 * Starts the fragment's first load. The background step requests either the first 20 messages of
 * the dialog or every message up to targetMsgId, handing results to the $6$1 or $6$2 callback, and
 * then asks for new messages. The main-thread step, unless there is no MessageSender or the peer
 * is the user, passes the target id and highlight text to the adapter, sets the empty view,
 * refreshes the list and marks the dialog as the one being chatted.
 */
package com.cyrotec.app.sdk.chat.user.fragment;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;

@NBSInstrumented
class NativeChatNoReplyDetailFragment$6 extends AsyncTask {
   public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
   final NativeChatNoReplyDetailFragment fragment;

   NativeChatNoReplyDetailFragment$6(NativeChatNoReplyDetailFragment fragment) {
      this.fragment = fragment;
   }

   private void refreshAdapter() {
      this.fragment.messageAdapter.notifyDataSetChanged();
   }

   @Override
   @Nullable
   protected Object doInBackground(Object[] params) {
      NBSRunnableInstrumentation.preRunMethod(this);
      if (this.fragment.targetMsgId == 0L) {
         // Passes cursor 0, page size 20 and local count 0, the same first-page arguments that
         // loadMessages uses after clearing. Request index 0 lets the callback adopt the dialog
         // id.
         YmtChatCoreManager.getInstance().getMessageHandle().loadMsgLimit(
               this.fragment.messageSender.getDialog_id(), this.fragment.messageSender.getPeer_uid(), this.fragment.messageSender.getPeer_type(), 0,
               20, 0, new NativeChatNoReplyDetailFragment$6$1(this, 0));
      } else {
         //加载到目标消息为止的消息
         YmtChatCoreManager.getInstance().getMessageHandle().loadUntilTargetMsgId(this.fragment.targetMsgId, this.fragment.dialogId,
               new NativeChatNoReplyDetailFragment$6$2(this));
      }
      //拉取新消息
      YmtChatCoreManager.getInstance().getMessageHandle().fetchNewMessages(null);
      NBSRunnableInstrumentation.sufRunMethod(this);
      return null;
   }

   @Override
   protected void onPostExecute(Object result) {
      super.onPostExecute(result);
      // With no sender, or a peer uid that is the user's own, the adapter is left unconfigured.
      if (this.fragment.messageSender == null) {
         return;
      }

      if (YmtChatManager.isSelfUser(this.fragment.peerUid)) {
         return;
      }

      // The adapter notification below is posted, so it runs after refreshPage has finished.
      this.fragment.messageAdapter.setContext(this.fragment.targetMsgId, this.fragment.highlightStr);
      this.fragment.messageAdapter.setEmptyView(this.fragment.createEmptyView());
      (new Handler(Looper.getMainLooper())).post(() -> this.refreshAdapter());
      this.fragment.refreshPage();
   }
}
