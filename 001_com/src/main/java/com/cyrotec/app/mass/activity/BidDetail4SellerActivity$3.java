/*
 * Smoothly scrolls sv_bid back to the top, reading sv_bid when it runs rather than when it was
 * built.
 */
package com.cyrotec.app.mass.activity;

class BidDetail4SellerActivity$3 implements Runnable {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$3(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public void run() {
        this.this$0.sv_bid.smoothScrollTo(0, 0);
    }
}
