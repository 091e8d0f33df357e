/*
 * Click handler for the bid description box that only logs a seller_bid_create_click event
 * labelled describtion with the purchase id; hint changes come from a focus listener.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.util.StatServiceUtil;

class BidDetail4SellerActivity$9 implements View.OnClickListener {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$9(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "describtion", "" + this.this$0.purchase_id, "");
    }
}
