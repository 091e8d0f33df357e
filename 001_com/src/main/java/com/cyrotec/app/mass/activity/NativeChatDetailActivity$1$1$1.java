/*
 * Runs on the UI thread after older messages arrive from the server. It refreshes the list,
 * scrolls, and ends the pull-to-refresh spinner.
 */
package com.cyrotec.app.mass.activity;

class NativeChatDetailActivity$1$1$1 implements Runnable {
    final NativeChatDetailActivity$1$1 this$2;

    NativeChatDetailActivity$1$1$1(NativeChatDetailActivity$1$1 this$2) {
        this.this$2 = this$2;
    }

    public void run() {
        this.this$2.this$1.this$0.adapter.notifyDataSetChanged();
        // Scrolls to the index equal to the number of messages added. For example, 20 before and
        // 35 after gives position 15.
        this.this$2.this$1.this$0.rv_chat_message.scrollToPosition(this.this$2.this$1.this$0.messages.size() - this.this$2.val$oldCount);
        this.this$2.this$1.this$0.swipe_refresh_layout_chat_messages.setRefreshing(false);
    }
}
