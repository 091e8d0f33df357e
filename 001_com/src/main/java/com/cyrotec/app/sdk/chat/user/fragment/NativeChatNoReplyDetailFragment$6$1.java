/*
 * Handles the first page of history for a fragment opened without a target message. It replaces
 * the fragment's list with the loaded one, reorders it, and refreshes the adapter 200 ms later on
 * the main handler. For a local result of request 0, it also adopts the dialog id and type carried
 * by the first message and passes the id to the MessageSender.
 */
package com.cyrotec.app.sdk.chat.user.fragment;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.LoadHistoryMsgCallback;

import java.util.ArrayList;

class NativeChatNoReplyDetailFragment$6$1 implements LoadHistoryMsgCallback {
   final int requestIndex;
   final NativeChatNoReplyDetailFragment$6 task;

   NativeChatNoReplyDetailFragment$6$1(NativeChatNoReplyDetailFragment$6 task, int requestIndex) {
      this.task = task;
      this.requestIndex = requestIndex;
   }

   private void refreshMessageList() {
      this.task.fragment.messageAdapter.setData(this.task.fragment.messages);
      this.task.fragment.scrollToLatest();
   }

   @Override
   public void onLoadFailure() {
      LoadHistoryMsgCallback.super.onLoadFailure();
   }

   @Override
   public void onLoaded(ArrayList<YmtMessage> list, boolean isLocal) {
      // Assigns rather than merges, so the adapter sees the new list only through setData in
      // refreshMessageList.
      this.task.fragment.messages = list;
      if (!this.task.fragment.messages.isEmpty()) {
         this.task.fragment.reorderMessages3();
      }

      BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> this.refreshMessageList(), 200L);
      // Applies only when the data came from local storage for request index 0 and the first
      // message carries a dialog id.
      if (isLocal && this.requestIndex == 0 && this.task.fragment.messages.size() > 0 && !TextUtils.isEmpty(this.task.fragment.messages.get(0).getDialog_id())) {
         this.task.fragment.dialogId = this.task.fragment.messages.get(0).getDialog_id();
         this.task.fragment.dialogType = this.task.fragment.messages.get(0).getDialog_type();
         this.task.fragment.messageSender.onDialogIdUpdate(this.task.fragment.messages.get(0).getDialog_id());
      }

   }
}
