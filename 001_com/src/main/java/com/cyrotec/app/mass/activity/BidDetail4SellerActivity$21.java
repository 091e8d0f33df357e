package com.cyrotec.app.mass.activity;

/**
 * Delayed scroll step. The first focus call, while dy is 10 or less, scrolls down by six
 * price-field heights and stores the offset in dy; any other call scrolls back to dy. Example:
 * height 40 and scrollY 100 give dy 340.
 */
class BidDetail4SellerActivity$21 implements Runnable {
    final BidDetail4SellerActivity this$0;
    final boolean val$fromFocus;

    BidDetail4SellerActivity$21(BidDetail4SellerActivity activity, boolean fromFocus) {
        this.this$0 = activity;
        this.val$fromFocus = fromFocus;
    }

    public void run() {
        if (this.val$fromFocus && this.this$0.dy <= 10) {
            this.this$0.dy = this.this$0.sv_bid.getScrollY() + this.this$0.et_my_bid_price.getMeasuredHeight() * 6;
            this.this$0.sv_bid.smoothScrollBy(0, this.this$0.et_my_bid_price.getMeasuredHeight() * 6);
        } else {
            this.this$0.sv_bid.smoothScrollTo(0, this.this$0.dy);
        }

    }
}
