/*
 * Positive button of the bid-success dialog. Dismisses the dialog and opens MyBidListActivity from
 * the activity reached through this$2.this$1.this$0, then finishes that activity.
 */
package com.cyrotec.app.mass.activity;

import android.content.DialogInterface;

class BidDetail4SellerActivity$14$1$1 implements DialogInterface.OnClickListener {
    final BidDetail4SellerActivity$14$1 this$2;

    BidDetail4SellerActivity$14$1$1(BidDetail4SellerActivity$14$1 callback) {
        this.this$2 = callback;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.this$2.this$1.this$0.startActivity(MyBidListActivity.getIntent2Me(this.this$2.this$1.this$0));
        this.this$2.this$1.this$0.finish();
    }
}
