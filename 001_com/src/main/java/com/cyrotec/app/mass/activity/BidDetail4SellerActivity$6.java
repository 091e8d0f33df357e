/*
 * Click handler that reports the click to the tracing agent and slides the special-sale panel out
 * through hideSpecialSaleWeb, which also hides the grey backdrop.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class BidDetail4SellerActivity$6 implements View.OnClickListener {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$6(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        this.this$0.hideSpecialSaleWeb();
    }
}
