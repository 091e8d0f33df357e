/*
 * Click listener for a news row that passes each click through two EventHandler advices before the
 * row's own handler runs. onClick builds a method-execution join point and gives logClick a
 * log-click closure. That closure calls performInteraction, which gives onInteractionEvent an
 * interaction closure, and that closure calls performClick, which calls
 * MarketNewsItem.handleClick. Each step carries the same state array, in the order listener, view,
 * join point.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MarketNewsItemClickListener implements View.OnClickListener {
    /**
     * Static part describing the execution of onClick, built once by ajc$preClinit in the static
     * initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private final MarketNewsItem item;

    static {
        ajc$preClinit();
    }

    private MarketNewsItemClickListener(MarketNewsItem item) {
        this.item = item;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", MarketNewsItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.viewItem.MarketNewsItem$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
    }

    public static View.OnClickListener create(MarketNewsItem item) {
        return new MarketNewsItemClickListener(item);
    }

    static final void performClick(MarketNewsItemClickListener my, View view, JoinPoint joinPoint) {
        MarketNewsItem.handleClick(my.item, view);
    }

    // Wraps the click in the interaction event advice
    static final void performInteraction(MarketNewsItemClickListener my, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {my, view, joinPoint};
        // The state order must match the casts in MarketNewsItemInteractionClosure.run.
        handler.onInteractionEvent(new MarketNewsItemInteractionClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            // In this join point the listener is both this and the target, and the clicked view is
            // the only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, view, joinPoint};
            handler.logClick(new MarketNewsItemLogClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves onClick unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable pass without a throws clause. The
        // RuntimeException return type is never produced. It only lets callers write throw
        // rethrow(t).
        throw (T) thrown;
    }
}
