/*
 * Shared click listener for the confirm button of EssayConfirmAndCancelItem, routed through two
 * advice methods of the EventHandler aspect. onClick gives logClick an AjcClosure3, whose run
 * calls performClickWithEvent; that gives onInteractionEvent an AjcClosure1, whose run calls
 * performClick and so submitClick. The submit event is posted at the end of this chain, when each
 * advice runs its closure.
 */
package com.cyrotec.app.mass.market.viewEntity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class EssayConfirmAndCancelItem$$Lambda$2 implements View.OnClickListener {
    /**
     * A single stateless instance is returned by every create call.
     */
    private static final EssayConfirmAndCancelItem$$Lambda$2 instance = new EssayConfirmAndCancelItem$$Lambda$2();

    private EssayConfirmAndCancelItem$$Lambda$2() {
    }

    public static View.OnClickListener create() {
        return instance;
    }

    static final void performClick(EssayConfirmAndCancelItem$$Lambda$2 essayConfirmAndCancelItem$$Lambda$2, View view, JoinPoint joinPoint) {
        EssayConfirmAndCancelItem.submitClick(view);
    }

    static final void performClickWithEvent(EssayConfirmAndCancelItem$$Lambda$2 essayConfirmAndCancelItem$$Lambda$2, View view, JoinPoint joinPoint) {
        // The order must match the casts in AjcClosure1.run: listener, view, then join point.
        Object[] objs = {essayConfirmAndCancelItem$$Lambda$2, view, joinPoint};
        EventHandler.aspectOf().onInteractionEvent(
                new EssayConfirmAndCancelItem$$Lambda$2$AjcClosure1(objs).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", EssayConfirmAndCancelItem$$Lambda$2.class);
        // Built once at class load; every click's join point reuses this description of onClick.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.viewEntity.EssayConfirmAndCancelItem$$Lambda$2", "android.view.View", "arg0", "", "void"), 0);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            EventHandler.aspectOf().logClick(new EssayConfirmAndCancelItem$$Lambda$2$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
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
