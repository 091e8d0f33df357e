/*
 * On click, logs a seller_bid_create_click price event with purchase_id in the last argument. It
 * then calls srcollView with fromFocus false, which scrolls back to the stored dy offset instead
 * of computing a new one.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.util.StatServiceUtil;

class BidDetail4SellerActivity$13 implements View.OnClickListener {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$13(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "price", "", "" + this.this$0.purchase_id);
        this.this$0.srcollView(view, false);
    }
}
