/*
 * Click listener for one banner item that sends each click through two event-handler stages before
 * acting. onClick builds a join point and hands an InteractionClosure to logClick. When that
 * closure runs, it calls interactionAdvice, which wraps the same state in an OnClickClosure for
 * onInteractionEvent. Running that closure calls onClickAdvice, which passes the captured banner
 * item to MallBannerAdapter.onBannerClick. Each later stage happens only when EventHandler runs
 * the closure it received.
 */
package com.cyrotec.app.mass.mall.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.mall.apiEntity.MallBannerEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MallBannerAdapter$ItemClickListener implements View.OnClickListener {

    /**
     * Static descriptor of the onClick execution, set once from the static initializer and shared
     * by every instance.
     */
    private static JoinPoint.StaticPart onClickPart = null;
    /**
     * Banner item captured at creation; onClickAdvice passes it to onBannerClick.
     */
    private final MallBannerEntity.BannerItemEntity entity;

    static {
        initJoinPoints();
    }

    private MallBannerAdapter$ItemClickListener(MallBannerEntity.BannerItemEntity entity) {
        this.entity = entity;
    }

    /**
     * The adapter calls this on every item bind, so each bound view gets a listener for its
     * current item.
     */
    public static View.OnClickListener create(MallBannerEntity.BannerItemEntity entity) {
        return new MallBannerAdapter$ItemClickListener(entity);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("<Unknown>", MallBannerAdapter$ItemClickListener.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.mall.adapter.MallBannerAdapter$$Lambda$1",
                "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClickAdvice(MallBannerAdapter$ItemClickListener listener, View view, JoinPoint joinPoint) {
        MallBannerAdapter.onBannerClick(listener.entity, view);
    }

    static final void interactionAdvice(MallBannerAdapter$ItemClickListener listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        // Slot order must match what OnClickClosure.run reads: listener, view, join point.
        Object[] state = {listener, view, joinPoint};
        handler.onInteractionEvent(new MallBannerAdapter$ItemClickListener$OnClickClosure(state)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point records this listener as both this and target, with the clicked view
            // as its argument.
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = {this, view, joinPoint};
            handler.logClick(new MallBannerAdapter$ItemClickListener$InteractionClosure(state)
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
