/*
 * Click listener for the seller fragment's flow view, with its handling routed through two nested
 * AspectJ closures. onClick builds a join point and hands a ClickClosure to logClick. That
 * closure's run calls onClickInteraction, which hands a ToggleFlowClosure to onInteractionEvent,
 * and that closure's run reaches toggleFlowView.
 */
package com.cyrotec.app.mass.order.fragment;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TradingOrderDetailSellerFragment$3 implements View.OnClickListener {
    /**
     * Created once in the static initializer; each click combines it with the listener and view
     * into a fresh join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    final TradingOrderDetailSellerFragment fragment;

    /**
     * Focus moves off the price editor before the flow view toggles. Focus is requested again
     * after clearFocus so that the flow view still holds focus after the clear, whatever
     * clearFocus did with it.
     */
    static final void toggleFlowView(TradingOrderDetailSellerFragment$3 listener, View view, JoinPoint joinPoint) {
        listener.fragment.flowView.requestFocus();
        listener.fragment.priceEditView.clearFocus();
        listener.fragment.flowView.requestFocus();
        listener.fragment.flowView.toggle();
    }

    /**
     * Second layer of the click path, reached from ClickClosure.run; the view and join point are
     * passed through unchanged.
     */
    static final void onClickInteraction(TradingOrderDetailSellerFragment$3 listener, View view, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new TradingOrderDetailSellerFragment$3$ToggleFlowClosure(new Object[]{listener, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    TradingOrderDetailSellerFragment$3(TradingOrderDetailSellerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        JoinPoint joinPoint;
        EventHandler handler;
        try {
            // Checked throwables from the join point factory or the handler escape unchanged
            // through sneakyThrow, since onClick cannot declare them.
            joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            handler = EventHandler.aspectOf();
            handler.logClick(new TradingOrderDetailSellerFragment$3$ClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TradingOrderDetailSellerFragment.java", TradingOrderDetailSellerFragment$3.class);
        // Signature of onClick(View) returning void, used for the static join point.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.fragment.TradingOrderDetailSellerFragment$3", "android.view.View", "v", "", "void"), 116);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast lets checked throwables escape undeclared; the RuntimeException return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
