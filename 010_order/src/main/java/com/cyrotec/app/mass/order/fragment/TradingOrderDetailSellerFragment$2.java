/*
 * Click listener for the seller fragment's product info view, with its handling routed through two
 * nested AspectJ closures. onClick builds a join point and hands a ClickClosure to the event
 * handler's logClick. That closure's run calls onClickInteraction, which hands an
 * OpenProductInfoClosure to onInteractionEvent, and that closure's run reaches openProductInfo.
 */
package com.cyrotec.app.mass.order.fragment;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TradingOrderDetailSellerFragment$2 implements View.OnClickListener {
    /**
     * Built once in the static initializer, so every onClick call reuses it when creating its
     * per-call join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    final TradingOrderDetailSellerFragment fragment;

    /**
     * Only acts while product info is closed: it opens that view and closes the flow view. A click
     * while product info is already open does nothing.
     */
    static final void openProductInfo(TradingOrderDetailSellerFragment$2 listener, View view, JoinPoint joinPoint) {
        if (listener.fragment.productInfoView.isClose()) {
            listener.fragment.productInfoView.open();
            listener.fragment.flowView.close();
        }
    }

    /**
     * Second layer of the click path, reached from ClickClosure.run; the view and join point are
     * passed through unchanged.
     */
    static final void onClickInteraction(TradingOrderDetailSellerFragment$2 listener, View view, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new TradingOrderDetailSellerFragment$2$OpenProductInfoClosure(new Object[]{listener, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    TradingOrderDetailSellerFragment$2(TradingOrderDetailSellerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        JoinPoint joinPoint;
        EventHandler handler;
        try {
            // Any Throwable raised while building the join point or logging the click is rethrown
            // unchanged through sneakyThrow, because onClick cannot declare checked exceptions.
            joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            handler = EventHandler.aspectOf();
            handler.logClick(new TradingOrderDetailSellerFragment$2$ClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Describes onClick as a public method-execution taking one View and returning void, so the
     * join point matches that signature.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("TradingOrderDetailSellerFragment.java", TradingOrderDetailSellerFragment$2.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.fragment.TradingOrderDetailSellerFragment$2", "android.view.View", "v", "", "void"), 107);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets checked throwables escape without a throws clause; the
        // RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
