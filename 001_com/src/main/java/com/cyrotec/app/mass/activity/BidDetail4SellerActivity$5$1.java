/*
 * Timer task that runs the activity's countTime on the timer thread, reaching the activity through
 * the outer runnable's this$0.
 */
package com.cyrotec.app.mass.activity;

import java.util.TimerTask;

class BidDetail4SellerActivity$5$1 extends TimerTask {
    final BidDetail4SellerActivity$5 this$1;

    BidDetail4SellerActivity$5$1(BidDetail4SellerActivity$5 runnable) {
        this.this$1 = runnable;
    }

    public void run() {
        this.this$1.this$0.countTime();
    }
}
