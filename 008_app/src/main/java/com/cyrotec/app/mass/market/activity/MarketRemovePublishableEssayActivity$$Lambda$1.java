/*
 * Serves as the history button's click listener for the activity. A click passes through two
 * EventHandler steps before it reaches the activity. onClick builds a JoinPoint and hands logClick
 * a HandleInteractionClosure, whose run calls handleInteraction. handleInteraction wraps a
 * HandleClickClosure for onInteractionEvent, whose run calls handleClick and so openEssayList.
 * Each step runs only if the handler proceeds the closure it was given.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MarketRemovePublishableEssayActivity$$Lambda$1 implements View.OnClickListener {
    private final MarketRemovePublishableEssayActivity activity;

    /**
     * This field must be declared above the static block. Its = null initializer runs in textual
     * order, so if it were placed after the block it would wipe out the value that initStaticParts
     * sets.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticParts();
    }

    private MarketRemovePublishableEssayActivity$$Lambda$1(MarketRemovePublishableEssayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MarketRemovePublishableEssayActivity activity) {
        return new MarketRemovePublishableEssayActivity$$Lambda$1(activity);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("<Unknown>", MarketRemovePublishableEssayActivity$$Lambda$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.activity.MarketRemovePublishableEssayActivity$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void handleClick(MarketRemovePublishableEssayActivity$$Lambda$1 _this, View view, JoinPoint thisJoinPoint) {
        _this.activity.openEssayList();
    }

    static final void handleInteraction(MarketRemovePublishableEssayActivity$$Lambda$1 _this, View view, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new MarketRemovePublishableEssayActivity$$Lambda$1$HandleClickClosure(new Object[]{_this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    // The click is logged, then tracked as an interaction, before the list opens.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(onClickStaticPart, this, this, view);
            EventHandler.aspectOf().logClick(new MarketRemovePublishableEssayActivity$$Lambda$1$HandleInteractionClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }


    /**
     * Throws the given Throwable unchanged and never returns. Because T is inferred as an
     * unchecked type, onClick can rethrow checked exceptions from the handler without declaring
     * them.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw ((T) exception);
    }
}
