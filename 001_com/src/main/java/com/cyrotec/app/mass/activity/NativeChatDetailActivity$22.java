/*
 * Runnable that calls refreshDataSet on the activity, so the refresh can be scheduled to run
 * later.
 */
package com.cyrotec.app.mass.activity;

class NativeChatDetailActivity$22 implements Runnable {
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$22(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        this.this$0.refreshDataSet();
    }
}
