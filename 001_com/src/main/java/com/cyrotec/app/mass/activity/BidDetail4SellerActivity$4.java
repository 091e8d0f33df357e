/*
 * Reports the click to the tracing agent, then asks PluginWorkHelper to show the card of the user
 * whose id is in buyer_customer_id at click time.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

class BidDetail4SellerActivity$4 implements View.OnClickListener {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$4(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        PluginWorkHelper.showUserCard(this.this$0.buyer_customer_id);
    }
}
