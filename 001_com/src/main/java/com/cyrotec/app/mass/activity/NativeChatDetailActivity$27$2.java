/*
 * UI-thread follow-up to a failed send; it sets the message's status to 3 and redraws the list if
 * the adapter exists.
 */
package com.cyrotec.app.mass.activity;

class NativeChatDetailActivity$27$2 implements Runnable {
    final NativeChatDetailActivity$27 this$1;

    NativeChatDetailActivity$27$2(NativeChatDetailActivity$27 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.val$message.setStatus(3);
        if (this.this$1.this$0.adapter != null) {
            this.this$1.this$0.adapter.notifyDataSetChanged();
        }
    }
}
