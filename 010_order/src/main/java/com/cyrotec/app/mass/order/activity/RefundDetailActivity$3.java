/*
 * Calls callCounterparty on the owning RefundDetailActivity when a view is clicked, reached
 * through two EventHandler hops. onClick gives AjcClosure3 to logClick, and that closure's run
 * calls recordClick. recordClick gives AjcClosure1 to onInteractionEvent, and its run calls
 * performClick. The static part is built once at class load and describes onClick for every join
 * point.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefundDetailActivity$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final RefundDetailActivity activity;

    RefundDetailActivity$3(RefundDetailActivity activity)
    {
        this.activity = activity;
    }

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("RefundDetailActivity.java", RefundDetailActivity$3.class);
        // The declaring type, parameter type and parameter name here must match onClick(View), so
        // that the signature the handlers see describes this method.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.RefundDetailActivity$3",
                "android.view.View", "v", "", "void"), 309);
    }

    // Routes the click through the event handler so it gets logged.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            // State order is listener, view, join point. The closures cast by these positions, and
            // the join point must be last for linkClosureAndJoinPoint.
            Object[] args = {this, view, joinPoint};
            handler.logClick(new RefundDetailActivity$3$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    static final void performClick(RefundDetailActivity$3 listener, View view, JoinPoint joinPoint) {
        listener.activity.callCounterparty();
    }

    static final void recordClick(RefundDetailActivity$3 listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, view, joinPoint};
        handler.onInteractionEvent(new RefundDetailActivity$3$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
