/*
 * Handles history loaded up to a target message. It replaces the fragment's list as delivered,
 * without reordering it or changing the dialog id, and 200 ms later sets it on the adapter and
 * scrolls to the newest message.
 */
package com.cyrotec.app.sdk.chat.user.fragment;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.LoadHistoryMsgCallback;

import java.util.ArrayList;

class NativeChatNoReplyDetailFragment$6$2 implements LoadHistoryMsgCallback {
   final NativeChatNoReplyDetailFragment$6 task;

   NativeChatNoReplyDetailFragment$6$2(NativeChatNoReplyDetailFragment$6 task) {
      this.task = task;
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
      this.task.fragment.messages = list;
      BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> this.refreshMessageList(), 200L);
   }
}
