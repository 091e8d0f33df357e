/*
 * Runnable that scrolls the chat activity to the bottom by calling go2Bottom on the outer
 * activity.
 */
package com.cyrotec.app.mass.activity;

    class NativeChatDetailActivity$8$1 implements Runnable {
        final NativeChatDetailActivity$8 this$1;

        NativeChatDetailActivity$8$1(NativeChatDetailActivity$8 this$1) {
            this.this$1 = this$1;
        }

        public void run() {
            this.this$1.this$0.go2Bottom();
        }
    }
