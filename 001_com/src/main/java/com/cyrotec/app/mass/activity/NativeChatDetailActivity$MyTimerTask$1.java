/*
 * Runnable that passes the owning timer task's tickCount to updateDialogCount. The count is read
 * when run executes, not when the runnable is created.
 */
package com.cyrotec.app.mass.activity;

    class NativeChatDetailActivity$MyTimerTask$1 implements Runnable {
        final NativeChatDetailActivity.MyTimerTask this$1;

        NativeChatDetailActivity$MyTimerTask$1(NativeChatDetailActivity.MyTimerTask this$1) {
            this.this$1 = this$1;
        }

        public void run() {
            this.this$1.this$0.updateDialogCount(this.this$1.tickCount);
        }
    }
