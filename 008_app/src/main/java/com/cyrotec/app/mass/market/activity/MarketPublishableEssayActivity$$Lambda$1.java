/*
 * Handles a click on the history button. Each click passes through two layers of EventHandler
 * advice before the activity opens its essay list. onClick builds a JoinPoint from the static part
 * set up at class load and hands AjcClosure3 to logClick. That closure calls traceHistoryClick,
 * which hands AjcClosure1 to onInteractionEvent, and that closure finally calls onHistoryClick.
 * onClick never calls the body directly, so the body is reached only through the closures' run
 * methods.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MarketPublishableEssayActivity$$Lambda$1 implements View.OnClickListener {

    /**
     * Describes onClick's execution. The static initializer sets it once, and each click pairs it
     * with this listener and the clicked View in makeJP.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private final MarketPublishableEssayActivity activity;

    static {
        initJoinPoints();
    }

    private MarketPublishableEssayActivity$$Lambda$1(MarketPublishableEssayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MarketPublishableEssayActivity activity) {
        return new MarketPublishableEssayActivity$$Lambda$1(activity);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("<Unknown>", MarketPublishableEssayActivity$$Lambda$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.activity.MarketPublishableEssayActivity$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
    }


    static final void onHistoryClick(MarketPublishableEssayActivity$$Lambda$1 listener, View view, JoinPoint point) {
        listener.activity.openEssayList();
    }


    static final void traceHistoryClick(MarketPublishableEssayActivity$$Lambda$1 listener, View view, JoinPoint point) {
        EventHandler eventHandler = EventHandler.aspectOf();
        // The order listener, view, point must match the indexes that AjcClosure1.run casts back.
        Object[] state = new Object[]{listener, view, point};
        eventHandler.onInteractionEvent(new MarketPublishableEssayActivity$$Lambda$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
            EventHandler eventHandler = EventHandler.aspectOf();
            Object[] state = new Object[]{this, view, point};
            eventHandler.logClick(new MarketPublishableEssayActivity$$Lambda$1$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the advice chain, checked ones included, escapes unchanged rather
            // than wrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
