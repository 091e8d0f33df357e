/*
 * Runnable bound to one message; it sets that message's status to 3 and redraws the chat list.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.mass.apiEntity.YmtMessage;

class NativeChatDetailActivity$25 implements Runnable {
    final NativeChatDetailActivity this$0;
    final YmtMessage val$message;

    NativeChatDetailActivity$25(NativeChatDetailActivity this$0, YmtMessage ymtMessage) {
        this.this$0 = this$0;
        this.val$message = ymtMessage;
    }

    public void run() {
        this.val$message.setStatus(3);
        // Without an adapter the status still changes, but nothing is redrawn.
        if (this.this$0.adapter != null) {
            this.this$0.adapter.notifyDataSetChanged();
        }
    }
}
