/*
 * Opens the special-sale web panel with the url taken from val$result.purchase_info.special_sale.
 * The url is read at click time, not when the handler is built.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.apiEntityV5.BidPurchaseEntity;

class BidDetail4SellerActivity$8 implements View.OnClickListener {
    final BidDetail4SellerActivity this$0;
    final BidPurchaseEntity val$result;

    BidDetail4SellerActivity$8(BidDetail4SellerActivity activity, BidPurchaseEntity result) {
        this.this$0 = activity;
        this.val$result = result;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        this.this$0.showSpecialSaleWeb(this.val$result.purchase_info.special_sale.url);
    }
}
