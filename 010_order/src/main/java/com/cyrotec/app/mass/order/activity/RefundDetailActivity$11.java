/*
 * Click listener for reapplying a refund: it records a statistics event and opens
 * BuyerApplyRefundActivity prefilled from the order. Values fixed at construction (order, item and
 * goods ids, reason, images) are combined with activity state read when the tap happens. onClick
 * passes RefundDetailActivity$11$AjcClosure3 to EventHandler.logClick. That closure's run calls
 * reportInteraction, which hands a RefundDetailActivity$11$AjcClosure1 to onInteractionEvent, and
 * that closure's run calls openApplyRefund.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefundDetailActivity$11 implements View.OnClickListener {
    final RefundDetailActivity activity;
    final int orderId;
    final int itemId;
    final long goodsId;
    final String reason;
    /**
     * Raw List handed straight to the intent builder; its element type is not checked here.
     */
    final List images;

    RefundDetailActivity$11(RefundDetailActivity activity, int orderId, int itemId, long goodsId, String reason, List images) {
        this.activity = activity;
        this.orderId = orderId;
        this.itemId = itemId;
        this.goodsId = goodsId;
        this.reason = reason;
        this.images = images;
    }

    static final void openApplyRefund(RefundDetailActivity$11 listener, View view, JoinPoint thisJoinPoint){
        StatServiceUtil.trackEventV5("refund_detail", "action", "reapply", "", "");
        // Ids become strings by concatenation, so itemId 7 is sent as "7". refundCauseText,
        // objectId, objectName, objectImage and orderStatus are read from the activity at this
        // moment, so changes made after the listener was built are picked up.
        listener.activity.startActivity(BuyerApplyRefundActivity.getIntent2Me(listener.activity,listener.orderId + "",listener.itemId + "",listener.goodsId + "",listener.activity.refundCauseText.getText().toString(),listener.reason,listener.activity.objectId + "",listener.activity.objectName,listener.activity.objectImage,listener.images,listener.activity.orderStatus));
    }

    static final void reportInteraction(RefundDetailActivity$11 listener, View view, JoinPoint thisJoinPoint){
        EventHandler.aspectOf().onInteractionEvent(new RefundDetailActivity$11$AjcClosure1(new Object[]{listener,view,thisJoinPoint}).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("RefundDetailActivity.java", RefundDetailActivity$11.class);
        // Describes a public void onClick(View v) with no declared exceptions; this static part is
        // reused for every click.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.RefundDetailActivity$11", "android.view.View", "v", "", "void"), 414);
    }

    @Override
    public void onClick(View view){
        try{
            // makeJP records this listener as both this and target, with the view as its single
            // argument.
            JoinPoint thisJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            EventHandler.aspectOf().logClick(new RefundDetailActivity$11$AjcClosure3(new Object[]{this,view,thisJoinPoint}).linkClosureAndJoinPoint(69648));
        }catch(Throwable throwable){
            throw rethrow(throwable);
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable > RuntimeException rethrow(Throwable th) throws T{
        throw (T) th;
    }
}
