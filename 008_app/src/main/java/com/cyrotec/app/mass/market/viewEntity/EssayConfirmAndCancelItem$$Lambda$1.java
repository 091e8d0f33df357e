/*
 * Shared click listener for the cancel button of EssayConfirmAndCancelItem that sends each click
 * through two advice methods of the EventHandler aspect. onClick builds a join point and gives
 * logClick an AjcClosure3; running that calls performClickWithEvent, which gives
 * onInteractionEvent an AjcClosure1; running that calls performClick, which calls reeditClick. The
 * reedit event is posted at the end of this chain, when each advice runs its closure.
 */
package com.cyrotec.app.mass.market.viewEntity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class EssayConfirmAndCancelItem$$Lambda$1 implements View.OnClickListener {
    /**
     * One stateless instance serves every cancel button it is attached to.
     */
    private static final EssayConfirmAndCancelItem$$Lambda$1 instance = new EssayConfirmAndCancelItem$$Lambda$1();

    private EssayConfirmAndCancelItem$$Lambda$1() {
    }

    public static View.OnClickListener create() {
        return instance;
    }

    static final void performClick(EssayConfirmAndCancelItem$$Lambda$1 essayConfirmAndCancelItem$$Lambda$1, View view, JoinPoint joinPoint) {
        EssayConfirmAndCancelItem.reeditClick(view);
    }

    static final void performClickWithEvent(EssayConfirmAndCancelItem$$Lambda$1 essayConfirmAndCancelItem$$Lambda$1, View view, JoinPoint joinPoint) {
        // The order must match the casts in AjcClosure1.run: listener, view, then join point.
        Object[] objs = {essayConfirmAndCancelItem$$Lambda$1, view, joinPoint};
        EventHandler.aspectOf().onInteractionEvent(
                new EssayConfirmAndCancelItem$$Lambda$1$AjcClosure1(objs).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", EssayConfirmAndCancelItem$$Lambda$1.class);
        // The static part describing onClick is built once, when the class loads, and is reused by
        // every click's join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.viewEntity.EssayConfirmAndCancelItem$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            EventHandler.aspectOf().logClick(new EssayConfirmAndCancelItem$$Lambda$1$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
