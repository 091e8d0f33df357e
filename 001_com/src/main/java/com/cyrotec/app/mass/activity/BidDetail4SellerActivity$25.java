/*
 * Tips link handler. Logs a seller_how_to_bid event with purchase_id in the last argument, then
 * opens WebviewInformationActivity on a fixed help page address.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.util.StatServiceUtil;

class BidDetail4SellerActivity$25 implements View.OnClickListener {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$25(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        StatServiceUtil.trackEventV5("seller_how_to_bid", "", "", "", "" + this.this$0.purchase_id);
        this.this$0.startActivity(WebviewInformationActivity.getIntent2Me(this.this$0, "http://zixun.example/jczx/53_1.html?no_head=1"));
    }
}
