/*
 * Handles clicks on one SuggestItemEntity card by passing them through EventHandler before
 * navigation. onClick builds a join point and gives EventHandler.logClick a
 * SuggestItemClickListenerClosure3. That closure's run calls onClick_aroundBody2, which gives
 * EventHandler.onInteractionEvent a SuggestItemClickListenerClosure1. Its run calls
 * onClick_aroundBody0 and so SuggestItemEntity.jumpToTarget. The static clickJoinPoint is built
 * once at class load and shared by every card's listener.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class SuggestItemClickListener implements View.OnClickListener {

    private final MallSuggestSpuEntity.SuggestItemEntity entity;
    /**
     * Describes an onClick method-execution; assigned in the static initializer and reused for
     * each click on any card.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory _aspectJFactory;
        _aspectJFactory = new Factory("<Unknown>", SuggestItemClickListener.class);

        clickJoinPoint = _aspectJFactory.makeSJP("method-execution",
                _aspectJFactory.makeMethodSig("1", "onClick",
                        "com.cyrotec.app.mass.mall.apiEntity.MallSuggestSpuEntity$SuggestItemEntity$$Lambda$1",
                        "android.view.View",
                        "arg0",
                        "",
                        "void"), 0);
    }

    private SuggestItemClickListener(MallSuggestSpuEntity.SuggestItemEntity entity) {
        this.entity = entity;
    }

    public static View.OnClickListener create(MallSuggestSpuEntity.SuggestItemEntity entity) {
        return new SuggestItemClickListener(entity);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint _aspectJ_jp = Factory.makeJP(clickJoinPoint, this, this, v);
            // The closures read state[0], state[1] and state[2] as listener, view and join point
            // by position, so the order here must not change.
            Object[] _aspectJ_state = new Object[]{this, v, _aspectJ_jp};
            EventHandler.aspectOf().logClick(new SuggestItemClickListenerClosure3(_aspectJ_state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Lets onClick pass on checked throwables from the handlers without declaring them.
            throw rethrow(thrown);
        }
    }

    /**
     * Final stage: navigates to the stored card's target_url.
     */
    static final void onClick_aroundBody0(SuggestItemClickListener _aspectJ_state, View v, org.aspectj.lang.JoinPoint _aspectJ_jp) {
        MallSuggestSpuEntity.SuggestItemEntity.jumpToTarget(_aspectJ_state.entity, v);
    }

    static final void onClick_aroundBody2(SuggestItemClickListener _aspectJ_state, View v, JoinPoint _aspectJ_jp) {
        // Carries the same three values, in the same order, on to the closure that performs the
        // jump.
        Object[] _aspectJ_state2 = new Object[]{_aspectJ_state, v, _aspectJ_jp};
        EventHandler.aspectOf().onInteractionEvent(new SuggestItemClickListenerClosure1(_aspectJ_state2).linkClosureAndJoinPoint(69648));
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
