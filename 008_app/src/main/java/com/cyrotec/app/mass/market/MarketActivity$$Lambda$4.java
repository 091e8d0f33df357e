/*
 * Click listener that sends the user to the main page through AspectJ advice on EventHandler.
 * onClick builds a JoinPoint and gives logClick a closure whose run calls handleInteraction. That
 * method passes onInteractionEvent a second closure whose run calls goMain.
 * PluginWorkHelper.goMain therefore runs only if both advice methods proceed. getInstance hands
 * one shared, stateless instance to every caller.
 */
package com.cyrotec.app.mass.market;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MarketActivity$$Lambda$4 implements View.OnClickListener {
    private static final MarketActivity$$Lambda$4 instance = new MarketActivity$$Lambda$4();
    /**
     * Set once by the static initializer and reused by every onClick to build that click's
     * JoinPoint.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    static {
        initStaticParts();
    }

    private MarketActivity$$Lambda$4() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    static final void goMain(MarketActivity$$Lambda$4 listener, View view, JoinPoint joinPoint) {
        PluginWorkHelper.goMain();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("<Unknown>", MarketActivity$$Lambda$4.class);
        // Describes onClick(View arg0) returning void on this class as a method-execution join
        // point, shared by all clicks.
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.MarketActivity$$Lambda$4", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void handleInteraction(MarketActivity$$Lambda$4 listener, View view, JoinPoint joinPoint) {
        MarketActivity$$Lambda$4$AjcClosure1 closure = new MarketActivity$$Lambda$4$AjcClosure1(new Object[]{listener, view, joinPoint});
        EventHandler.aspectOf().onInteractionEvent(closure.linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            MarketActivity$$Lambda$4$AjcClosure3 closure = new MarketActivity$$Lambda$4$AjcClosure3(new Object[]{this, view, joinPoint});
            EventHandler.aspectOf().logClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
