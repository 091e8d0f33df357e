/*
 * Clears the description box's hint while the box has focus and restores the other_content hint
 * when focus leaves, so no hint shows while the seller types.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;

class BidDetail4SellerActivity$10 implements View.OnFocusChangeListener {
    final BidDetail4SellerActivity activity;

    BidDetail4SellerActivity$10(BidDetail4SellerActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.et_bid_detail.setHint("");
        } else {
            this.activity.et_bid_detail.setHint(YMTApp.getApp().getMutableString(R.string.other_content));
        }

    }
}
