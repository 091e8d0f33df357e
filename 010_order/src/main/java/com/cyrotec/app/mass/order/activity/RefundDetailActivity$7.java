/*
 * Click listener that opens CollectionActivity with an amount, a target id and a goods id captured
 * when it is constructed. onClick does not start the activity itself. It builds a join point from
 * ajc$tjp_0, wraps this listener, the view and that join point in a closure, and hands the closure
 * to EventHandler.logClick. onClickAdvice passes a second closure to onInteractionEvent, and
 * onClickBody does the actual work.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefundDetailActivity$7 implements View.OnClickListener{
final RefundDetailActivity activity; final int amountInCents; final long targetId; final long goodsId;
RefundDetailActivity$7(RefundDetailActivity refundDetailActivity, int amountInCents, long targetId, long goodsId) {
activity = refundDetailActivity;
this.amountInCents = amountInCents;
this.targetId = targetId;
this.goodsId = goodsId;
}
private static JoinPoint.StaticPart ajc$tjp_0 = null;
static {
// This runs when the class is initialized, so ajc$tjp_0 is already set before makeJP reads it in
// onClick.
ajc$preClinit();
}
private static void ajc$preClinit() {Factory factory = new Factory("RefundDetailActivity.java", RefundDetailActivity$7.class);
ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.RefundDetailActivity$7", "android.view.View", "v", "", "void"), 355);}


    @Override
    public void onClick(View v) {
        try {
            JoinPoint thisJP = Factory.makeJP(ajc$tjp_0, this, this, v);
            EventHandler.aspectOf().logClick(new RefundDetailActivity$7$AjcClosure3(new Object[]{this, v,thisJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow never returns. Its RuntimeException return type only lets this throw
            // statement compile, and the original throwable, checked or not, propagates unchanged.
            throw rethrow(thrown);
        }
    }

// The amount is held in cents and passed on in yuan.
static final void onClickBody(RefundDetailActivity$7 listener, View v, JoinPoint thisJP) {
// The 1.0 factor forces double division, so 1999 cents becomes "19.99" and 100 becomes "1.0"; with
// int division the cents would be lost. The ids are turned into decimal strings by concatenation.
listener.activity.startActivity(CollectionActivity.getIntent2Me(listener.activity, String.valueOf(1.0 * listener.amountInCents / 100), listener.targetId + "", "12", listener.goodsId + "",""));
}

static final void onClickAdvice(RefundDetailActivity$7 listener, View v, JoinPoint thisJP) {
EventHandler.aspectOf().onInteractionEvent(new RefundDetailActivity$7$AjcClosure1(new Object[]{listener, v, thisJP}).linkClosureAndJoinPoint(69648));
}

// Rethrows any throwable without declaring it.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
throw (T) thrown;
}
}
