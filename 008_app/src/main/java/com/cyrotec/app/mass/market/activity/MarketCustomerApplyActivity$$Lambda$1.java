/*
 * Click listener for the reapply button that reaches its action only through two nested
 * EventHandler advices. onClick puts itself, the view and a fresh join point into a
 * LogInteractionClosure and hands it to logClick. When that advice proceeds, logInteraction wraps
 * the same triple in a DispatchClickClosure for onInteractionEvent. Only when that proceeds too
 * does dispatchClick call startReapply. If either advice does not proceed, the activity never sees
 * the click.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MarketCustomerApplyActivity$$Lambda$1 implements View.OnClickListener {
    private final MarketCustomerApplyActivity activity;
    private static JoinPoint.StaticPart clickPoint = null;

    static {
        ajc$preClinit();
    }

    private MarketCustomerApplyActivity$$Lambda$1(MarketCustomerApplyActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MarketCustomerApplyActivity activity) {
        return new MarketCustomerApplyActivity$$Lambda$1(activity);
    }
    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", MarketCustomerApplyActivity$$Lambda$1.class);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.activity.MarketCustomerApplyActivity$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void dispatchClick(MarketCustomerApplyActivity$$Lambda$1 listener, View view, JoinPoint point) {
        listener.activity.startReapply();
    }

    static final void logInteraction(MarketCustomerApplyActivity$$Lambda$1 listener, View view, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        MarketCustomerApplyActivity$$Lambda$1$DispatchClickClosure closure = new MarketCustomerApplyActivity$$Lambda$1$DispatchClickClosure(new Object[]{listener, view, point});
        handler.onInteractionEvent(closure.linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            // clickPoint was filled once by the static block, so each click only creates a new
            // per-click join point on top of it.
            JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            MarketCustomerApplyActivity$$Lambda$1$LogInteractionClosure closure = new MarketCustomerApplyActivity$$Lambda$1$LogInteractionClosure(new Object[]{this, view, point});
            handler.logClick(closure.linkClosureAndJoinPoint(69648));

        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original Throwable unwrapped, even a checked one. The outer
            // throw is never reached and only ends the statement.
            throw sneakyThrow(thrown);
        }

    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
