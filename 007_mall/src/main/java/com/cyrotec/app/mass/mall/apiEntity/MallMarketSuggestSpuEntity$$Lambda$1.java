/*
 * A click listener for the section's "more" text that holds its MallMarketSuggestSpuEntity and
 * sends each click through two AspectJ advice calls before the real handler. onClick builds a
 * JoinPoint from the static part made at class load, wraps it in AjcClosure3 and hands it to
 * logClick. Running that closure calls onClick_aroundBody2, which wraps AjcClosure1 and hands it
 * to onInteractionEvent. Running that closure calls onClick_aroundBody0, which opens the entity's
 * target_url.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

final class MallMarketSuggestSpuEntity$$Lambda$1 implements View.OnClickListener {
    /**
     * Built once in the static initializer, so every onClick reuses the same method signature
     * instead of rebuilding it per click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private final MallMarketSuggestSpuEntity arg$1;

    static {
        ajc$preClinit();
    }

    private MallMarketSuggestSpuEntity$$Lambda$1(MallMarketSuggestSpuEntity entity) {
        arg$1 = entity;
    }

    public static View.OnClickListener lambdaFactory$(MallMarketSuggestSpuEntity entity) {
        return new MallMarketSuggestSpuEntity$$Lambda$1(entity);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", MallMarketSuggestSpuEntity$$Lambda$1.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.mall.apiEntity.MallMarketSuggestSpuEntity$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClick_aroundBody0(MallMarketSuggestSpuEntity$$Lambda$1 listener, View view, JoinPoint joinPoint) {
        MallMarketSuggestSpuEntity._lambda$onConfigView$14(listener.arg$1, view);
    }

    static final void onClick_aroundBody2(MallMarketSuggestSpuEntity$$Lambda$1 listener, View view, JoinPoint joinPoint) {
        AroundClosure closure = new MallMarketSuggestSpuEntity$$Lambda$1$AjcClosure1(new Object[]{listener, view, joinPoint});
        EventHandler.aspectOf().onInteractionEvent(closure.linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        // The listener is both the executing object and the target, and the clicked View is the
        // single argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        try {

                AroundClosure closure = new MallMarketSuggestSpuEntity$$Lambda$1$AjcClosure3(new Object[]{this, view, joinPoint});
                EventHandler.aspectOf().logClick(closure.linkClosureAndJoinPoint(69648));

        } catch (Throwable e) {
            // Passes any Throwable from the advice chain out unchanged, even a checked one that
            // onClick cannot declare.
            throw sneakyThrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
