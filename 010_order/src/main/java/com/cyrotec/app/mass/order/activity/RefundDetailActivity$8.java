/*
 * Click listener that records a tracking event and then opens CollectionActivity with an amount, a
 * target id and a goods id captured when it is constructed. It differs from the $7 listener only
 * in that tracking call and in passing "13" instead of "12". onClick hands AjcClosure3 to
 * EventHandler.logClick. If that closure is run, it calls onClickAdvice, which hands AjcClosure1
 * to onInteractionEvent. If that closure is run, it calls onClickBody, so the body executes only
 * through the handler.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefundDetailActivity$8 implements View.OnClickListener{
final RefundDetailActivity activity; final int amountInCents; final long targetId; final long goodsId;
RefundDetailActivity$8(RefundDetailActivity refundDetailActivity, int amountInCents, long targetId, long goodsId) {
activity = refundDetailActivity;
this.amountInCents = amountInCents;
this.targetId = targetId;
this.goodsId = goodsId;
}
private static JoinPoint.StaticPart ajc$tjp_0 = null;
static {
// This fills ajc$tjp_0 at class initialization, which is before the first makeJP call can use it.
ajc$preClinit();
}
private static void ajc$preClinit() {Factory factory = new Factory("RefundDetailActivity.java", RefundDetailActivity$8.class);
ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.RefundDetailActivity$8", "android.view.View", "v", "", "void"), 369);}


    @Override
    public void onClick(View v) {
        try {
            JoinPoint thisJP = Factory.makeJP(ajc$tjp_0, this, this, v);
            EventHandler.aspectOf().logClick(new RefundDetailActivity$8$AjcClosure3(new Object[]{this, v,thisJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow never returns, so any throwable from the handler chain escapes unchanged,
            // even checked ones that onClick does not declare.
            throw rethrow(thrown);
        }
    }

// The amount is held in cents and passed on in yuan.
static final void onClickBody(RefundDetailActivity$8 listener, View v, JoinPoint thisJP) {
// The tracking event is sent before startActivity, so it is recorded even if starting the activity
// throws.
StatServiceUtil.trackEventV5("refund_detail", "action", "collection", "", "");
// 1.0 * 250 / 100 gives 2.5, so 250 cents is passed as "2.5"; integer division would give 2.
listener.activity.startActivity(CollectionActivity.getIntent2Me(listener.activity, String.valueOf(1.0 * listener.amountInCents / 100), listener.targetId + "", "13", listener.goodsId + "",""));
}

static final void onClickAdvice(RefundDetailActivity$8 listener, View v, JoinPoint thisJP) {
EventHandler.aspectOf().onInteractionEvent(new RefundDetailActivity$8$AjcClosure1(new Object[]{listener, v, thisJP}).linkClosureAndJoinPoint(69648));
}

// Rethrows any throwable without declaring it.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
throw (T) thrown;
}
}
