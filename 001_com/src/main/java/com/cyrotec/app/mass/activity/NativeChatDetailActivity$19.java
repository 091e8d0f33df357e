/*
 * Runnable that scrolls the chat list through go2Bottom, so the scroll can be scheduled to run
 * later.
 */
package com.cyrotec.app.mass.activity;

class NativeChatDetailActivity$19 implements Runnable {
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$19(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        this.this$0.go2Bottom();
    }
}
