/*
 * Second button of the bid-success dialog. Dismisses it, sets result -1, which is
 * Activity.RESULT_OK, on the activity, then finishes the activity.
 */
package com.cyrotec.app.mass.activity;

import android.content.DialogInterface;

class BidDetail4SellerActivity$14$1$2 implements DialogInterface.OnClickListener {
    final BidDetail4SellerActivity$14$1 this$2;

    BidDetail4SellerActivity$14$1$2(BidDetail4SellerActivity$14$1 callback) {
        this.this$2 = callback;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.this$2.this$1.this$0.setResult(-1);
        this.this$2.this$1.this$0.finish();
    }
}
