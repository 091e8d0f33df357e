/*
 * When the attached view gains focus, asks the activity to scroll through srcollView with
 * fromFocus true; losing focus does nothing.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

class BidDetail4SellerActivity$12 implements View.OnFocusChangeListener {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$12(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.this$0.srcollView(view, true);
        }

    }
}
