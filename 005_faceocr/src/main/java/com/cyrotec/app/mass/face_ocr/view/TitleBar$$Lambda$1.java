/*
 * Click listener for the title bar's back button, built only through create. onClick makes a join
 * point and gives EventHandler.logClick a closure that runs logInteraction. logInteraction gives
 * onInteractionEvent a closure that runs performClick, which calls TitleBar.handleBackClick with
 * the stored bar. EventHandler decides whether each step proceeds.
 */
package com.cyrotec.app.mass.face_ocr.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class TitleBar$$Lambda$1 implements View.OnClickListener {
    /**
     * Built once in the static block and shared by every instance. It describes the execution of
     * onClick for the join points made in onClick.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private final TitleBar bar;

    static {
        initStaticParts();
    }

    private TitleBar$$Lambda$1(TitleBar bar) {
        this.bar = bar;
    }

    /**
     * The constructor is private, so this is the only way to obtain the listener, bound to one
     * TitleBar.
     */
    public static View.OnClickListener create(TitleBar bar) {
        return new TitleBar$$Lambda$1(bar);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("<Unknown>", TitleBar$$Lambda$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.face_ocr.view.TitleBar$$Lambda$1",
                "android.view.View", "arg0", "", "void"), 0);
    }

    static final void performClick(TitleBar$$Lambda$1 lambdaInstance, View v, JoinPoint jPoint) {
        // The joinpoint is not used here; only the bar and the clicked view are passed on.
        TitleBar.handleBackClick(lambdaInstance.bar, v);
    }

    static final void logInteraction(TitleBar$$Lambda$1 lambdaInstance, View v, JoinPoint jPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {lambdaInstance, v, jPoint};
        handler.onInteractionEvent(new TitleBar$$Lambda$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint jPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, view, jPoint};
            handler.logClick(new TitleBar$$Lambda$1$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the handler chain is rethrown unchanged, so checked exceptions
            // can leave onClick without being declared.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked so it passes through onClick unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
