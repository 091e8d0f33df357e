/*
 * Click listener for the spu block's more link that sends each click through two EventHandler
 * advices before jumping to the entity's target URL. onClick builds a join point from the static
 * part prepared at class load and gives logClick a closure. Running that closure reaches
 * onClick_aroundBody2, which gives onInteractionEvent a second closure. That closure's run reaches
 * onClick_aroundBody0 and then jumpToTargetUrl. Both closures carry the same listener, view and
 * join point, so the jump uses the entity captured at construction.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MallProductSpuEntity$$Lambda$1 implements View.OnClickListener {
    /**
     * Set once by the static initializer. onClick reads it, so it must exist before any click.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint;
    private final MallProductSpuEntity entity;

    static {
        MallProductSpuEntity$$Lambda$1.ajc$preClinit();
    }

    private MallProductSpuEntity$$Lambda$1(MallProductSpuEntity entity) {
        super();
        this.entity = entity;
    }

    private static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("<Unknown>", MallProductSpuEntity$$Lambda$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.mall.apiEntity.MallProductSpuEntity$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
    }

    public static View.OnClickListener lambdaFactory$(MallProductSpuEntity entity) {
        return new MallProductSpuEntity$$Lambda$1(entity);
    }

    static final void onClick_aroundBody0(MallProductSpuEntity$$Lambda$1 listener, View view, JoinPoint point) {
        // Innermost step: the entity held by this listener supplies the URL.
        MallProductSpuEntity.jumpToTargetUrl(listener.entity, view);
    }

    static final void onClick_aroundBody2(MallProductSpuEntity$$Lambda$1 listener, View view, JoinPoint point) {
        EventHandler.aspectOf().onInteractionEvent(
                new MallProductSpuEntity$$Lambda$1$AjcClosure1(new Object[]{listener, view, point}).linkClosureAndJoinPoint(69648));
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View view) {
        try {
            // The listener is both the this and the target of the join point, and the clicked view
            // is its single argument.
            JoinPoint point = Factory.makeJP(MallProductSpuEntity$$Lambda$1.clickJoinPoint, this, this, view);
            EventHandler.aspectOf().logClick(
                    new MallProductSpuEntity$$Lambda$1$AjcClosure3(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Anything the advices or closures throw, checked or not, passes out of onClick
            // unchanged, even though onClick cannot declare checked exceptions.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
