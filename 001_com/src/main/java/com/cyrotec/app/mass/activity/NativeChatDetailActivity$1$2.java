/*
 * Runs after a page of locally stored older messages is appended. It refreshes the adapter,
 * scrolls, and stops the refresh spinner.
 */
package com.cyrotec.app.mass.activity;

import java.util.ArrayList;

class NativeChatDetailActivity$1$2 implements Runnable {
    final NativeChatDetailActivity$1 this$1;
    final ArrayList val$messages;

    NativeChatDetailActivity$1$2(NativeChatDetailActivity$1 this$1, ArrayList arrayList) {
        this.this$1 = this$1;
        this.val$messages = arrayList;
    }

    public void run() {
        this.this$1.this$0.adapter.notifyDataSetChanged();
        // Scrolls to the index equal to the batch size, so a batch of 20 lands at position 20.
        this.this$1.this$0.rv_chat_message.scrollToPosition(this.val$messages.size());
        this.this$1.this$0.swipe_refresh_layout_chat_messages.setRefreshing(false);
    }
}
