/*
 * Click listener that asks its owning RefundDetailActivity to show the dispute dialog, routing
 * each click through EventHandler first. onClick passes a closure to logClick; AjcClosure3 calls
 * onClickAdvice, which passes AjcClosure1 to onInteractionEvent; AjcClosure1 calls onClickBody.
 * The listener holds only the activity and no amounts or ids.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefundDetailActivity$9 implements View.OnClickListener {
    final RefundDetailActivity activity;

    RefundDetailActivity$9(RefundDetailActivity refundDetailActivity) {
        activity = refundDetailActivity;
    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // This sets the static part at class load, so ajc$tjp_0 is never null when onClick runs.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("RefundDetailActivity.java", RefundDetailActivity$9.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.RefundDetailActivity$9", "android.view.View", "v", "", "void"), 392);
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint thisJP = Factory.makeJP(ajc$tjp_0, this, this, v);
            EventHandler.aspectOf().logClick(new RefundDetailActivity$9$AjcClosure3(new Object[]{this, v, thisJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the handler chain is rethrown unchanged, without wrapping.
            throw rethrow(thrown);
        }
    }

    static final void onClickBody(RefundDetailActivity$9 listener, View v, JoinPoint thisJP) {
        // This is reached only through AjcClosure1, so the dialog shows only if the handler chain
        // runs both closures.
        listener.activity.showDisputeDialog();
    }

    static final void onClickAdvice(RefundDetailActivity$9 listener, View v, JoinPoint thisJP) {
        EventHandler.aspectOf().onInteractionEvent(new RefundDetailActivity$9$AjcClosure1(new Object[]{listener, v, thisJP}).linkClosureAndJoinPoint(69648));
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
