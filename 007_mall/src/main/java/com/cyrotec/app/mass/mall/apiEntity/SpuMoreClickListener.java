/*
 * Handles clicks on a MallSuggestSpuEntity's "more" link by passing them through EventHandler
 * before navigation. onClick builds a join point and gives EventHandler.logClick a
 * SpuMoreClickListenerClosure3. That closure's run calls onClick_aroundBody2, which gives
 * EventHandler.onInteractionEvent a SpuMoreClickListenerClosure1. Its run calls
 * onClick_aroundBody0 and so jumpToTarget. clickJoinPoint is built once when the class loads, and
 * every instance shares it.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class SpuMoreClickListener implements View.OnClickListener {

    private final MallSuggestSpuEntity entity;
    /**
     * Describes an onClick method-execution; assigned by the static initializer before any
     * instance can exist, then reused for every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory _aspectJFactory;
        _aspectJFactory = new Factory("<Unknown>", SpuMoreClickListener.class);

        clickJoinPoint = _aspectJFactory.makeSJP("method-execution",
                _aspectJFactory.makeMethodSig("1", "onClick",
                        "com.cyrotec.app.mass.mall.apiEntity.MallSuggestSpuEntity$$Lambda$1",
                        "android.view.View",
                        "arg0",
                        "",
                        "void"), 0);
    }

    private SpuMoreClickListener(MallSuggestSpuEntity entity) {
        this.entity = entity;
    }

    public static View.OnClickListener create(MallSuggestSpuEntity entity) {
        return new SpuMoreClickListener(entity);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint _aspectJ_jp = Factory.makeJP(clickJoinPoint, this, this, v);
            // The closures cast state[0], state[1] and state[2] as listener, view and join point,
            // so this order must match theirs.
            Object[] _aspectJ_state = new Object[]{this, v, _aspectJ_jp};
            EventHandler.aspectOf().logClick(new SpuMoreClickListenerClosure3(_aspectJ_state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Lets onClick pass on checked throwables from the handlers while declaring none
            // itself.
            throw rethrow(thrown);
        }
    }

    /**
     * Final stage: runs the actual navigation for the stored entity.
     */
    static final void onClick_aroundBody0(SpuMoreClickListener _aspectJ_state, View v, org.aspectj.lang.JoinPoint _aspectJ_jp) {
        MallSuggestSpuEntity.jumpToTarget(_aspectJ_state.entity, v);
    }

    static final void onClick_aroundBody2(SpuMoreClickListener _aspectJ_state, View v, org.aspectj.lang.JoinPoint _aspectJ_jp) {
        // Repacks the same three values in the same order for the closure that performs the jump.
        Object[] _aspectJ_state2 = new Object[]{_aspectJ_state, v, _aspectJ_jp};
        EventHandler.aspectOf().onInteractionEvent(new SpuMoreClickListenerClosure1(_aspectJ_state2).linkClosureAndJoinPoint(69648));
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
