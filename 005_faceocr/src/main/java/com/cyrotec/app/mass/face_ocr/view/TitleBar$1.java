/*
 * Click listener for the title bar's menu icon. onClick builds a join point and passes it to
 * EventHandler.logClick inside a closure that runs logInteraction. logInteraction passes
 * onInteractionEvent a closure that runs performClick, which calls showMenu on the stored bar.
 * EventHandler decides whether each step proceeds.
 */
package com.cyrotec.app.mass.face_ocr.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TitleBar$1 implements View.OnClickListener {
    /**
     * Created once in the static block and shared by all instances for their onClick join points.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final TitleBar bar;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("TitleBar.java", TitleBar$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.face_ocr.view.TitleBar$1",
                "android.view.View", "v", "", "void"), 109);
    }

    TitleBar$1(TitleBar bar) {
        this.bar = bar;
    }

    static final void performClick(TitleBar$1 clickListener, View v, JoinPoint jPoint) {
        clickListener.bar.showMenu();
    }

    static final void logInteraction(TitleBar$1 clickListener, View v, JoinPoint jPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {clickListener, v, jPoint};
        handler.onInteractionEvent(new TitleBar$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, jPoint};
            handler.logClick(new TitleBar$1$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the handler chain are rethrown unchanged, letting checked exceptions
            // leave onClick.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked so it passes through onClick unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
