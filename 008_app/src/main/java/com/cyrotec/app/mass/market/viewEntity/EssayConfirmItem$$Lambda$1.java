/*
 * Click listener for the button of one EssayConfirmItem that sends each click through two advice
 * methods of the EventHandler aspect. onClick gives logClick an AjcClosure3, whose run calls
 * performClickWithEvent; that gives onInteractionEvent an AjcClosure1, whose run calls
 * performClick. That passes the captured item to jumpClick, so the jump happens at the end of the
 * chain when each advice runs its closure.
 */
package com.cyrotec.app.mass.market.viewEntity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class EssayConfirmItem$$Lambda$1 implements View.OnClickListener {
    /**
     * The item whose action jumpClick reads when the click finally runs.
     */
    private final EssayConfirmItem arg$1;

    private EssayConfirmItem$$Lambda$1(EssayConfirmItem essayConfirmItem) {
        this.arg$1 = essayConfirmItem;
    }

    public static View.OnClickListener create(EssayConfirmItem essayConfirmItem) {
        // A new listener on each call, unlike the shared listeners of EssayConfirmAndCancelItem.
        return new EssayConfirmItem$$Lambda$1(essayConfirmItem);
    }

    static final void performClick(EssayConfirmItem$$Lambda$1 essayConfirmItem$$Lambda$1, View view, JoinPoint joinPoint) {
        EssayConfirmItem.jumpClick(essayConfirmItem$$Lambda$1.arg$1, view);
    }

    static final void performClickWithEvent(EssayConfirmItem$$Lambda$1 essayConfirmItem$$Lambda$1, View view, JoinPoint joinPoint) {
        // The order must match the casts in AjcClosure1.run: listener, view, then join point.
        Object[] objs = {essayConfirmItem$$Lambda$1, view, joinPoint};
        EventHandler.aspectOf().onInteractionEvent(
                new EssayConfirmItem$$Lambda$1$AjcClosure1(objs).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", EssayConfirmItem$$Lambda$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.viewEntity.EssayConfirmItem$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            // Any throwable from the advice chain, checked ones included, leaves onClick unwrapped
            // by way of sneakyThrow.
            EventHandler.aspectOf().logClick(new EssayConfirmItem$$Lambda$1$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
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
