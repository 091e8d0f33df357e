/*
 * Click listener for the feedback menu item that passes each click through two nested EventHandler
 * advice calls before opening a customer-service chat. onClick builds a JoinPoint and hands
 * logClick a closure that runs recordInteraction. recordInteraction then hands onInteractionEvent
 * a closure that runs contactCustomerService. The chat opens only if each advice proceeds its
 * closure.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TradingOrderDetailActivity$1$1 implements View.OnClickListener {

    /**
     * Describes the onClick execution join point; it is built once in the static initializer and
     * reused for every click.
     */
    private static JoinPoint.StaticPart clickPoint = null;
    final TradingOrderDetailActivity$1 adapter;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("TradingOrderDetailActivity.java", TradingOrderDetailActivity$1$1.class);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.TradingOrderDetailActivity$1$1", "android.view.View", "v", "", "void"), 78);
    }

    TradingOrderDetailActivity$1$1(TradingOrderDetailActivity$1 adapter) {
        this.adapter = adapter;
    }

    static final void contactCustomerService(TradingOrderDetailActivity$1$1 listener, View v, JoinPoint point) {
        // The numeric service id becomes a string by concatenation with an empty string before
        // being passed to goIM.
        PluginWorkHelper.goIM(AppConstants.YMT_CUSTOM_SERVICE_ID + "", "0", "示例农场客服", "", "feed_back_order", "");
    }

    static final void recordInteraction(TradingOrderDetailActivity$1$1 listener, View v, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {listener, v, point};
        handler.onInteractionEvent(new TradingOrderDetailActivity$1$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickPoint, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = {this, v, point};
            handler.logClick(new TradingOrderDetailActivity$1$1$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws, checked or not, leaves onClick as the same throwable,
            // not wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
