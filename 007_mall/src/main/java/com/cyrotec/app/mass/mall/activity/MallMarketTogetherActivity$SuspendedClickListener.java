/*
 * Click listener for the floating suspended image that sends each click through two event-handler
 * stages before acting. onClick builds a join point and hands an InteractionClosure to logClick.
 * When that closure runs, it calls interactionAdvice, which wraps the same state in an
 * OnClickClosure for onInteractionEvent. Running that closure calls onClickAdvice, which passes
 * the captured entity to the activity's onSuspendedClick. The later stages happen only when
 * EventHandler runs the closure it was given.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.mall.apiEntity.MallSuspendedEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MallMarketTogetherActivity$SuspendedClickListener implements View.OnClickListener {

    /**
     * Static descriptor of the onClick execution, set once by initJoinPoints from the static
     * initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart onClickPart = null;
    /**
     * Entity captured when the listener is created; onClickAdvice passes it to onSuspendedClick.
     */
    private final MallSuspendedEntity entity;

    static {
        initJoinPoints();
    }

    private MallMarketTogetherActivity$SuspendedClickListener(MallSuspendedEntity entity) {
        this.entity = entity;
    }

    /**
     * The activity calls this each time it binds an entity, so each entity gets its own listener.
     */
    public static View.OnClickListener create(MallSuspendedEntity entity) {
        return new MallMarketTogetherActivity$SuspendedClickListener(entity);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("<Unknown>", MallMarketTogetherActivity$SuspendedClickListener.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.mall.activity.MallMarketTogetherActivity$$Lambda$1", "android.view.View", "arg0",
                "", "void"), 0);
    }

    static final void onClickAdvice(MallMarketTogetherActivity$SuspendedClickListener listener, View view,
            JoinPoint joinPoint) {
        MallMarketTogetherActivity.onSuspendedClick(listener.entity, view);
    }

    static final void interactionAdvice(MallMarketTogetherActivity$SuspendedClickListener listener, View view,
            JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        // Slot order must match what OnClickClosure.run reads: listener, view, join point.
        Object[] state = {listener, view, joinPoint};
        handler.onInteractionEvent(new MallMarketTogetherActivity$SuspendedClickListener$OnClickClosure(state)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point records this listener as both this and target, with the clicked view
            // as its one argument.
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = {this, view, joinPoint};
            handler.logClick(new MallMarketTogetherActivity$SuspendedClickListener$InteractionClosure(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, including a checked one, leaves onClick unchanged through the generic
            // rethrow, because onClick cannot declare checked exceptions.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
