/*
 * Finishes a message deletion off the main thread, after the fragment has already removed the
 * message from its list. It deletes the database row by message id. When the removed message was
 * the newest one, or the list is now empty, it rewrites the conversation summary from the message
 * that is now last, or clears it.
 */
package com.cyrotec.app.sdk.chat.user.fragment;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
class NativeChatNoReplyDetailFragment$5 extends AsyncTask {
   public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
   final NativeChatNoReplyDetailFragment fragment;
   final YmtMessage deletedMessage;

   NativeChatNoReplyDetailFragment$5(NativeChatNoReplyDetailFragment fragment, YmtMessage deletedMessage) {
      this.fragment = fragment;
      this.deletedMessage = deletedMessage;
   }

   /**
    * Execution passes an Integer array, so this cast holds; the real work is in the typed overload
    * below.
    */
   @Override
   @Nullable
   protected Object doInBackground(Object[] params) {
      NBSRunnableInstrumentation.preRunMethod(this);
      String result = doInBackground((Integer[]) params);
      NBSRunnableInstrumentation.sufRunMethod(this);
      return result;
   }

   /**
    * positions[0] is the index just before the removed message, in the list as it is after
    * removal.
    */
   @Nullable
   protected String doInBackground(Integer[] positions) {
      NBSRunnableInstrumentation.preRunMethod(this);
      YmtChatDbManager.getInstance().getMessageDao().delMessageByMsgId(this.deletedMessage.getMsgId());
      // An index of -1 comes from removing position 0, and -2 from a message that was not found;
      // both are clamped to 0.
      if (positions[0] < 0) {
         positions[0] = 0;
      }

      // Example: removing c from [a, b, c] passes 1, which equals the new size 2 minus 1, so b's
      // content becomes the summary. Removing a passes -1, which is clamped to 0 and differs from
      // 1, so the summary is left as it is.
      if (positions[0] == this.fragment.messages.size() - 1 || this.fragment.messages.isEmpty()) {
         try {
            if (this.fragment.messages.size() > 0) {
               if (this.fragment.conversation != null) {
                  this.fragment.conversation.setSummary(this.fragment.messages.get(positions[0]).getContent());
               }

               YmtChatDbManager.getInstance().getConversionDao().updateConversion(this.fragment.messages.get(positions[0]));
            } else if (this.fragment.messages.size() == 0) {
               // With no messages left, the deleted message is blanked and used for the stored
               // conversation update, and the in-memory summary is cleared too.
               this.deletedMessage.setContent("");
               if (this.fragment.conversation != null) {
                  this.fragment.conversation.setSummary("");
               }

               YmtChatDbManager.getInstance().getConversionDao().updateConversion(this.deletedMessage);
            }
         } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/fragment/NativeChatNoReplyDetailFragment$5");
         }
      }

      NBSRunnableInstrumentation.sufRunMethod(this);
      return null;
   }
}
