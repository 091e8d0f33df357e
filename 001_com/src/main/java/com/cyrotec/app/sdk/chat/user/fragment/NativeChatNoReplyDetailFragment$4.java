/*
 * Publishes the stored state of the current dialog after the fragment's view is destroyed. The
 * background step reads the conversation for dialogId from the chat database. The main-thread step
 * posts it as a one-element list under chat_dialogs_update and recounts unread chat messages. If
 * dialogId is empty, or the query throws or finds nothing, nothing is posted.
 */
package com.cyrotec.app.sdk.chat.user.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

@NBSInstrumented
class NativeChatNoReplyDetailFragment$4 extends AsyncTask {
   public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
   final NativeChatNoReplyDetailFragment fragment;

   NativeChatNoReplyDetailFragment$4(NativeChatNoReplyDetailFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   @Nullable
   protected Object doInBackground(Object[] params) {
      NBSRunnableInstrumentation.preRunMethod(this);
      YmtConversation conversation = null;
      try {
         if (!TextUtils.isEmpty(this.fragment.dialogId)) {
            conversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByDialogId(this.fragment.dialogId);
         }
      } catch (Exception e) {
         LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/fragment/NativeChatNoReplyDetailFragment$4");
         e.printStackTrace();
      }

      NBSRunnableInstrumentation.sufRunMethod(this);
      return conversation;
   }

   @Override
   protected void onPostExecute(Object result) {
      super.onPostExecute(result);
      // A null result (no dialog id, no row, or a failed query) skips both the bus post and the
      // unread update.
      if (result != null) {
         ArrayList conversations = new ArrayList<>();
         conversations.add(result);
         RxEvents.getInstance().post("chat_dialogs_update", conversations);
         UnreadMessageManager.getInstance().updateChatMsgUnread();
      }

   }
}
