/*
 * Merges a batch of pushed messages into the fragment's list. The background step waits 200 ms and
 * reloads system tips for the current dialog. The main-thread step then prepends the batch,
 * filters the combined list through distinctMessages, reorders it for the display direction,
 * refreshes the adapter and scrolls to the newest message.
 */
package com.cyrotec.app.sdk.chat.user.fragment;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
class NativeChatNoReplyDetailFragment$3 extends AsyncTask {
   public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
   final NativeChatNoReplyDetailFragment fragment;
   final ArrayList newMessages;

   NativeChatNoReplyDetailFragment$3(NativeChatNoReplyDetailFragment fragment, ArrayList newMessages) {
      this.fragment = fragment;
      this.newMessages = newMessages;
   }

   private void refreshAdapter() {
      this.fragment.messageAdapter.notifyDataSetChanged();
   }

   @Override
   @Nullable
   protected Object doInBackground(Object[] params) {
      NBSRunnableInstrumentation.preRunMethod(this);
      try {
         // An interrupt is only logged; the tip reload below still runs.
         Thread.sleep(200L);
      } catch (InterruptedException e) {
         LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/fragment/NativeChatNoReplyDetailFragment$3");
      }

      if (!TextUtils.isEmpty(this.fragment.dialogId)) {
         YmtChatCoreManager.getInstance().getMessageHandle().reloadSysTips(this.fragment.dialogId);
      }

      NBSRunnableInstrumentation.sufRunMethod(this);
      return null;
   }

   @Override
   protected void onPostExecute(Object result) {
      super.onPostExecute(result);
      // Recreates the list when it is null so that addAll has a target.
      if (this.fragment.messages == null) {
         this.fragment.messages = new ArrayList<>();
      }

      // Index 0 is only a staging position; reorderMessages3 below decides the final order.
      this.fragment.messages.addAll(0, this.newMessages);
      //过滤不希望显示的消息
      List<YmtMessage> filteredMessages = YmtChatManager.getInstance().distinctMessages(this.fragment.messages);
      // Refills the same list object instead of assigning the filtered one, so any code holding
      // the fragment's list reference sees the result.
      this.fragment.messages.clear();
      this.fragment.messages.addAll(filteredMessages);
      // Reorders after filtering. The adapter notification posted next runs only after this method
      // returns, which means after scrollToLatest has already been called.
      this.fragment.reorderMessages3();
      (new Handler(Looper.getMainLooper())).post(() -> this.refreshAdapter());
      this.fragment.scrollToLatest();
   }
}
