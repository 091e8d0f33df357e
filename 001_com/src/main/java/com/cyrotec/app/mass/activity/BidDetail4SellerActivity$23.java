/*
 * Call button handler for the bided page. It passes the call source, purchase id, buyer customer
 * id, handle type and phone from val$result.call_info to the CallTransferManager singleton. It
 * then asks the singleton to handle the call for this activity.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.mass.manager.CallTransferManager;

class BidDetail4SellerActivity$23 implements View.OnClickListener {
    final BidDetail4SellerActivity this$0;
    final BidPurchaseEntity val$result;

    BidDetail4SellerActivity$23(BidDetail4SellerActivity activity, BidPurchaseEntity result) {
        this.this$0 = activity;
        this.val$result = result;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        CallTransferManager callTransferManager = CallTransferManager.getInstance();
        // If buyer_customer_id is not a number, the stack trace is printed and 0 is passed as the
        // customer id, so the click still proceeds.
        long customerId = 0L;

        try {
            customerId = Long.parseLong(this.val$result.buyer_info.buyer_customer_id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // purchase_id is passed as a decimal string, for example 123 becomes "123".
        callTransferManager.setCallInfo(this.val$result.call_info.source, this.this$0.purchase_id + "", customerId, this.val$result.call_info.handle_type, this.val$result.call_info.phone);
        callTransferManager.handleCallInfo(this.this$0, this.val$result.call_info, null);
    }
}
