/*
 * Click listener that starts a transferred phone call about a bid, using the buyer's customer id.
 * It follows the same chain: onClick hands BidDetail4SellerActivity$9$AjcClosure3 to logClick, and
 * that closure calls handleInteraction. handleInteraction hands
 * BidDetail4SellerActivity$9$AjcClosure1 to onInteractionEvent, and that closure's run calls
 * callCustomerService. The buyer id arrives as a string and is parsed before
 * CallTransferManager.call400 gets the activity, a fixed source tag, the bid id and that number.
 * Two static join points are built once in the static initializer: one for onClick and one for the
 * parse-failure catch block.
 */
package com.cyrotec.app.mass.bid.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BidDetail4SellerActivity$9 implements View.OnClickListener {
    private static JoinPoint.StaticPart parseErrorJoinPoint;
    private static JoinPoint.StaticPart clickJoinPoint;
    final BidDetail4SellerActivity activity;
    final BidPurchaseEntity entity;

    private static  void initJoinPoints() {
        Factory factory = new Factory("BidDetail4SellerActivity.java", BidDetail4SellerActivity$9.class);
        // Marks the NumberFormatException catch block in callCustomerService, which passes it to
        // beforeException when the buyer id does not parse.
        parseErrorJoinPoint = factory.makeSJP(JoinPoint.EXCEPTION_HANDLER, factory.makeCatchClauseSig("com.cyrotec.app.mass.bid.activity.BidDetail4SellerActivity$9", "java.lang.NumberFormatException", "e"), 466);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.bid.activity.BidDetail4SellerActivity$9", "android.view.View", "v", "", "void"), 463);
    }

    BidDetail4SellerActivity$9(BidDetail4SellerActivity activity, BidPurchaseEntity entity) {
        this.activity = activity;
        this.entity = entity;

    }

    static final  void callCustomerService(BidDetail4SellerActivity$9 bidDetail4SellerActivity$9, View v, JoinPoint thisJoinPoint) {
        // Stays 0 when parsing fails, so the call still goes ahead, with buyer id 0. For example,
        // "abc" or a null string both end as 0.
        long buyerCustomerId = 0;
        try {
            buyerCustomerId = Long.parseLong(bidDetail4SellerActivity$9.entity.buyer_info.buyer_customer_id);
        } catch (NumberFormatException e) {
            // Reports the parse failure to EventHandler's beforeException with this listener as
            // the source, then prints the trace. Execution continues to the call below.
            EventHandler.aspectOf().beforeException(Factory.makeJP(parseErrorJoinPoint, (Object) bidDetail4SellerActivity$9, null, e));
            e.printStackTrace();
        }
        // bidId + "" passes the activity's bid id in string form. For example, a bidId of 1234 is
        // sent as "1234".
        CallTransferManager.getInstance().call400(bidDetail4SellerActivity$9.activity, "bid_detail", bidDetail4SellerActivity$9.activity.bidId + "", buyerCustomerId);
    }

    static final  void handleInteraction(BidDetail4SellerActivity$9 bidDetail4SellerActivity$9, View v, JoinPoint thisJoinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new BidDetail4SellerActivity$9$AjcClosure1(new Object[]{bidDetail4SellerActivity$9, v, thisJoinPoint}).linkClosureAndJoinPoint(69648));
    }

    static {
        // Runs at class load, so both join points exist before onClick or the parse-failure
        // handler can use them.
        initJoinPoints();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, (Object) v);
            EventHandler.aspectOf().logClick(new BidDetail4SellerActivity$9$AjcClosure3(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
