/*
 * Click listener for one navigation row that captures its adapter and row position. A click runs
 * in three steps. onClick gives EventHandler.logClick a closure that runs interactionAdvice.
 * interactionAdvice gives onInteractionEvent a closure that runs dispatchClick. dispatchClick
 * calls FarmingNavigationAdapter.dispatchItemClick. The listener, view and join point travel in
 * the same ordered state array through both closures. Instances come only from create, because the
 * constructor is private.
 */
package com.cyrotec.app.mass.farming.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Click listener of one navigation item; the click passes through the logging and interaction aspects.
final class FarmingNavigationAdapter$$Lambda$1 implements View.OnClickListener {
    private final FarmingNavigationAdapter adapter;
    /**
     * Fixed when the row is bound, so the item listener receives the bind-time position, not one
     * read from the view.
     */
    private final int position;

    private FarmingNavigationAdapter$$Lambda$1(FarmingNavigationAdapter farmingNavigationAdapter, int position) {
        this.adapter = farmingNavigationAdapter;
        this.position = position;
    }

    /**
     * Called from bindItem on every bind, so each rebind attaches a new listener holding the
     * current position.
     */
    public static View.OnClickListener create(FarmingNavigationAdapter farmingNavigationAdapter, int position) {
        return new FarmingNavigationAdapter$$Lambda$1(farmingNavigationAdapter, position);
    }

    static final void dispatchClick(FarmingNavigationAdapter$$Lambda$1 listener, View view, JoinPoint joinPoint) {
        FarmingNavigationAdapter.dispatchItemClick(listener.adapter, listener.position, view);
    }

    static final void interactionAdvice(FarmingNavigationAdapter$$Lambda$1 listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {listener, view, joinPoint};
        // Passes on the same listener, view and join point, so dispatchClick sees the original
        // click.
        handler.onInteractionEvent(new FarmingNavigationAdapter$$Lambda$1$DispatchClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            // Built on every click from the shared static clickPoint, with this as both the this
            // and target object and the view as the only argument.
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = {this, view, joinPoint};
            handler.logClick(new FarmingNavigationAdapter$$Lambda$1$InteractionClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from either handler propagate as they are, without wrapping.
            throw rethrow$(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final JoinPoint.StaticPart clickPoint;

    static {
        Factory factory = new Factory("<Unknown>", FarmingNavigationAdapter$$Lambda$1.class);

        clickPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.farming.adapter.FarmingNavigationAdapter$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
    }
}
