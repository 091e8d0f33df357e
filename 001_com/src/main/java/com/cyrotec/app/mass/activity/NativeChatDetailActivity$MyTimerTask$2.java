/*
 * Runnable that cancels the timer, restores the default UI and then calls stopRecordAndUpload on
 * the activity, in that order.
 */
package com.cyrotec.app.mass.activity;

    class NativeChatDetailActivity$MyTimerTask$2 implements Runnable {
        final NativeChatDetailActivity.MyTimerTask this$1;

        NativeChatDetailActivity$MyTimerTask$2(NativeChatDetailActivity.MyTimerTask this$1) {
            this.this$1 = this$1;
        }

        public void run() {
            this.this$1.this$0.cancelTimer();
            this.this$1.this$0.restoreDefaultUI();
            this.this$1.this$0.stopRecordAndUpload();
        }
    }
