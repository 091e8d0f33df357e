/*
 * Click listener for one market row that sends every click through EventHandler before doing the
 * work. onClick builds a join point from a static part prepared once at class load, wraps its
 * state in AjcClosure3 and hands it to logClick. Proceeding from there calls logClickAdvice, which
 * wraps the same state in AjcClosure1 for onInteractionEvent. Proceeding from that runs
 * runClickBody, which delegates to MarketListAdapter.handleActionClick with the adapter, action
 * and position captured at bind time.
 */
package com.cyrotec.app.mass.market.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.market.apiEntity.MarketActionEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MarketListAdapter$$Lambda$1 implements View.OnClickListener {
    /**
     * Set once by the static initializer; every join point made in onClick shares this description
     * of onClick(View).
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    private final MarketListAdapter adapter;
    private final MarketActionEntity action;
    private final int position;

    private MarketListAdapter$$Lambda$1(MarketListAdapter adapter, MarketActionEntity action, int position) {
        this.adapter = adapter;
        this.action = action;
        this.position = position;
    }

    /**
     * Instances come only from this factory because the constructor is private; a null action is
     * stored as is and is checked later in handleActionClick.
     */
    public static View.OnClickListener create(MarketListAdapter adapter, MarketActionEntity action, int position) {
        return new MarketListAdapter$$Lambda$1(adapter, action, position);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", MarketListAdapter$$Lambda$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.adapter.MarketListAdapter$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
    }

    static {
        ajc$preClinit();
    }

    static final void runClickBody(MarketListAdapter$$Lambda$1 listener, View v, JoinPoint thisJoinPoint) {
        MarketListAdapter.handleActionClick(listener.adapter, listener.action, listener.position, v);
    }

    static final void logClickAdvice(MarketListAdapter$$Lambda$1 listener, View v, JoinPoint joinPoint) throws Throwable {
        EventHandler localPageAspect = EventHandler.aspectOf();
        MarketListAdapter$$Lambda$1$AjcClosure1 closure = new MarketListAdapter$$Lambda$1$AjcClosure1(new Object[]{listener, v, joinPoint});
        localPageAspect.onInteractionEvent(closure.linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            MarketListAdapter$$Lambda$1$AjcClosure3 closure = new MarketListAdapter$$Lambda$1$AjcClosure3(new Object[]{this, v, joinPoint});
            handler.logClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thr) {
            // rethrow$ never returns; the surrounding throw only satisfies the compiler, so the
            // original Throwable, checked or not, leaves onClick unchanged.
            throw rethrow$(thr);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
