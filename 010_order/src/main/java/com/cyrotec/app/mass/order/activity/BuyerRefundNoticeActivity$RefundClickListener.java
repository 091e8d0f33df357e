/*
 * Click listener that opens the refund application page with the order data held by its owning
 * activity, then closes that activity. onClick builds a join point from the static part prepared
 * in the class initializer and hands a ClickClosure to logClick. Proceeding that reaches
 * onInteractionBody, which wraps the same values in a ClickBodyClosure for onInteractionEvent.
 * Only when that inner closure proceeds does onClickBody start the new page. A Throwable raised by
 * either aspect leaves onClick unchanged.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.order.OrderApp;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BuyerRefundNoticeActivity$RefundClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final BuyerRefundNoticeActivity activity;

    @Override
    public void onClick(View view) {
        try {
            EventHandler.aspectOf().logClick(new BuyerRefundNoticeActivity$RefundClickListener$ClickClosure(new Object[]{this, view, Factory.makeJP(onClickPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow itself throws the original throwable, checked or not; the throw keyword only
            // gives the catch block an ending with no fall-through.
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(BuyerRefundNoticeActivity$RefundClickListener act, View view, JoinPoint jP) {
        // Numeric fields go back out as strings, so one that failed to parse travels as "0"; e.g.
        // a total extra of "12.50" was stored as 0 and is sent as "0". The intent's context is the
        // app's current activity, not necessarily this one.
        act.activity.startActivity(BuyerApplyRefundActivity.getIntent2Me(OrderApp.getInstance().getCurrentActivity(), act.activity.orderTotal + "", act.activity.orderId + "", act.activity.sellerId + "", act.activity.objectName, act.activity.objectImg, act.activity.orderStatus));
        // Finishing after the start keeps this notice page off the back stack beneath the refund
        // form.
        act.activity.finish();
    }

    static final void onInteractionBody(BuyerRefundNoticeActivity$RefundClickListener act, View view, JoinPoint jP) {
        EventHandler.aspectOf().onInteractionEvent(new BuyerRefundNoticeActivity$RefundClickListener$ClickBodyClosure(new Object[]{act, view, jP}).linkClosureAndJoinPoint(69648));
    }

    BuyerRefundNoticeActivity$RefundClickListener(BuyerRefundNoticeActivity actThis) {
        this.activity = actThis;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BuyerRefundNoticeActivity.java", BuyerRefundNoticeActivity$RefundClickListener.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.BuyerRefundNoticeActivity$3", "android.view.View", "v", "", "void"), 107);
    }

    // 将切面抛出的 Throwable 不经声明地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initStaticParts();
    }
}
