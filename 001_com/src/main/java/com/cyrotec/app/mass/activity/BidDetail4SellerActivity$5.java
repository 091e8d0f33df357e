/*
 * Main-thread step of the countdown. Writes the prepared text into tv_purchase_left_time and
 * schedules the next countTime call one second later.
 */
package com.cyrotec.app.mass.activity;

import java.util.Timer;

class BidDetail4SellerActivity$5 implements Runnable {
    final BidDetail4SellerActivity this$0;
    final StringBuilder val$text;

    BidDetail4SellerActivity$5(BidDetail4SellerActivity activity, StringBuilder text) {
        this.this$0 = activity;
        this.val$text = text;
    }

    public void run() {
        this.this$0.tv_purchase_left_time.setText(this.val$text.toString());
        // A cancelled Timer refuses new tasks, so an existing timer is cancelled and replaced by a
        // fresh one before scheduling.
        if (this.this$0.countTimer != null) {
            this.this$0.countTimer.cancel();
            this.this$0.countTimer = new Timer();
        }

        this.this$0.countTimer.schedule(new BidDetail4SellerActivity$5$1(this), 1000L);
    }
}
