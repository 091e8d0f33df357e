/*
 * Click listener for the back-to-home menu item, routed through two nested EventHandler advice
 * calls like the feedback item. onClick builds a JoinPoint and gives logClick a closure that runs
 * recordInteraction. That method gives onInteractionEvent a closure that runs openMainPage, which
 * calls PluginWorkHelper.goMain. The main page opens only if both advice calls proceed their
 * closures.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TradingOrderDetailActivity$1$2 implements View.OnClickListener {

    /**
     * Static description of the onClick execution join point, made once in the static initializer
     * and combined with each click's view by Factory.makeJP.
     */
    private static JoinPoint.StaticPart clickPoint = null;
    final TradingOrderDetailActivity$1 adapter;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("TradingOrderDetailActivity.java", TradingOrderDetailActivity$1$2.class);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.TradingOrderDetailActivity$1$2", "android.view.View", "v", "", "void"), 85);
    }

    TradingOrderDetailActivity$1$2(TradingOrderDetailActivity$1 adapter) {
        this.adapter = adapter;
    }

    static final void openMainPage(TradingOrderDetailActivity$1$2 listener, View v, JoinPoint point) {
        PluginWorkHelper.goMain("");
    }

    static final void recordInteraction(TradingOrderDetailActivity$1$2 listener, View v, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {listener, v, point};
        handler.onInteractionEvent(new TradingOrderDetailActivity$1$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickPoint, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = {this, v, point};
            handler.logClick(new TradingOrderDetailActivity$1$2$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
