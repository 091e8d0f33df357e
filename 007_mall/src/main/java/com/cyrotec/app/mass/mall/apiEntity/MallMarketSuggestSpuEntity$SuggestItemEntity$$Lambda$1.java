/*
 * A click listener for one product card that holds its SuggestItemEntity and sends each click
 * through two AspectJ advice calls before the card's target_url is opened. onClick builds a
 * JoinPoint from the static part made at class load and wraps it in AjcClosure3 for logClick.
 * Running that closure reaches onClick_aroundBody2, which wraps AjcClosure1 for
 * onInteractionEvent. Running that closure reaches onClick_aroundBody0 and PluginWorkHelper.jump.
 * Each card bind creates a new listener, and arg$1 is final, so each instance serves one entity.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

final class MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1 implements View.OnClickListener {
    /**
     * Created once when the class loads and shared by the JoinPoints that every instance builds.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private final MallMarketSuggestSpuEntity.SuggestItemEntity arg$1;

    static {
        ajc$preClinit();
    }

    private MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1(MallMarketSuggestSpuEntity.SuggestItemEntity entity) {
        arg$1 = entity;
    }

    public static View.OnClickListener lambdaFactory$(MallMarketSuggestSpuEntity.SuggestItemEntity entity) {
        return new MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1(entity);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.mall.apiEntity.MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClick_aroundBody0(MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1 listener, View view, JoinPoint joinPoint) {
        // target_url is read at click time, so the link used is the field's value at that moment.
        com.cyrotec.app.mass.mall.apiEntity.MallMarketSuggestSpuEntity.SuggestItemEntity._lambda$onConfigView$17(listener.arg$1, view);
    }

    static final void onClick_aroundBody2(MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1 listener, View view, JoinPoint joinPoint) {
        AroundClosure closure = new MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1$AjcClosure1(new Object[]{listener, view, joinPoint});
        EventHandler.aspectOf().onInteractionEvent(closure.linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        try {

                AroundClosure closure = new MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1$AjcClosure3(new Object[]{this, view, joinPoint});
                EventHandler.aspectOf().logClick(closure.linkClosureAndJoinPoint(69648));

        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Erasure of T lets this throw a checked Throwable without declaring it; the RuntimeException
     * return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
