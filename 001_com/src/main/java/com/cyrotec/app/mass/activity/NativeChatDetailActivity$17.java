/*
 * Runnable that hides the function panel first and then scrolls the chat list through go2Bottom.
 */
package com.cyrotec.app.mass.activity;

class NativeChatDetailActivity$17 implements Runnable {
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$17(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        this.this$0.hideFunctionView();
        this.this$0.go2Bottom();
    }
}
