/*
 * Chat button handler for the bided page. Opens NativeChatDetailActivity with the buyer's customer
 * id, name and avatar from val$result, the fixed source tag bid_detail_for_seller and the purchase
 * id as a string.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.apiEntityV5.BidPurchaseEntity;

class BidDetail4SellerActivity$24 implements View.OnClickListener {
    final BidDetail4SellerActivity this$0;
    final BidPurchaseEntity val$result;

    BidDetail4SellerActivity$24(BidDetail4SellerActivity activity, BidPurchaseEntity result) {
        this.this$0 = activity;
        this.val$result = result;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        this.this$0.startActivity(NativeChatDetailActivity.getIntent2Me(this.this$0, this.val$result.buyer_info.buyer_customer_id, "0", this.val$result.buyer_info.buyer_name, this.val$result.buyer_info.buyer_avatar, "bid_detail_for_seller", this.this$0.purchase_id + ""));
    }
}
