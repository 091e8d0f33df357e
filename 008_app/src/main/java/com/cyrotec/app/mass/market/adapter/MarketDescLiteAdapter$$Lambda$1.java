/*
 * Handles clicks on one MarketDescLiteAdapter row and passes each click through EventHandler twice
 * before the adapter's child-click listener is called. onClick hands AjcClosure3 to logClick.
 * Running that closure reaches handleInteraction, which hands AjcClosure1 to onInteractionEvent.
 * Running that one reaches invokeItemClick and then MarketDescLiteAdapter.performChildClick with
 * the stored adapter and position. If either advice does not run its closure, the listener is not
 * called.
 */
package com.cyrotec.app.mass.market.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 // SUPPRESS CHECKSTYLE

final class MarketDescLiteAdapter$$Lambda$1 implements View.OnClickListener {

    private final MarketDescLiteAdapter adapter;
    /**
     * The position from the getView call that created this listener. A new listener replaces it on
     * each bind, so a reused row reports its current index.
     */
    private final int position;

    private MarketDescLiteAdapter$$Lambda$1(final MarketDescLiteAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(final MarketDescLiteAdapter adapter, final int position) {
        return new MarketDescLiteAdapter$$Lambda$1(adapter, position);
    }

    static final void invokeItemClick(MarketDescLiteAdapter$$Lambda$1 closure, View  arg0, JoinPoint aJoinPoint) {
        MarketDescLiteAdapter.performChildClick(closure.adapter, closure.position, arg0);
    }

    static final void handleInteraction(MarketDescLiteAdapter$$Lambda$1 closure, View  arg0, JoinPoint aJoinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new MarketDescLiteAdapter$$Lambda$1$AjcClosure1(new Object[]{
                        closure, arg0, aJoinPoint
                }).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart clickStaticPart;

    private static void initStaticParts() {
        Factory factory = new Factory("<Unknown>", MarketDescLiteAdapter$$Lambda$1.class);
        clickStaticPart = factory.makeSJP("method-execution",factory.makeMethodSig("1",
                "onClick",
                "com.cyrotec.app.mass.market.adapter.MarketDescLiteAdapter$$Lambda$1",
                "android.view.View",
                "arg0",
                "",
                "void"),0);
    }
    static {
        // Runs when the class loads, so the static part is ready before the first onClick uses it.
        initStaticParts();
    }
    @Override
    public void onClick(View view) {
        try {
            // The join point records this listener as both this and target, with the clicked view
            // as its argument.
            JoinPoint mj = Factory.makeJP(clickStaticPart, this, this, view);
            EventHandler.aspectOf().logClick(new MarketDescLiteAdapter$$Lambda$1$AjcClosure3(new Object[]{
                    this, view, mj
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to an erased T performs no check at run time, so a checked Throwable
        // propagates out of onClick unchanged.
        throw (T) thrown;
    }
}
