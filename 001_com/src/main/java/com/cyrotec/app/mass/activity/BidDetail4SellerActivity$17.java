package com.cyrotec.app.mass.activity;

import java.util.TimerTask;

/**
 * Timer task that calls countTime once when it fires; countTime schedules the next tick itself.
 */
class BidDetail4SellerActivity$17 extends TimerTask {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$17(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public void run() {
        this.this$0.countTime();
    }
}
