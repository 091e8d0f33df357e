/*
 * Call-button listener for TraderInfoView that asks the call transfer manager to notify its server
 * about a call to the trader for this order. onClick passes a closure over handleClickEvent to
 * EventHandler.logClick. handleClickEvent passes a closure over notifyCall to
 * EventHandler.onInteractionEvent, so the notification depends on both advices running their
 * closures.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.order.OrderApp;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TraderInfoView$2 implements View.OnClickListener {
    final long peerId;
    private static JoinPoint.StaticPart clickPart = null;
    final TraderInfoView outer__;


    static {
        initMethodNameAndPart();
    }

    /**
     * Runs once from the static initializer, so clickPart is ready before the first click.
     */
    private static void initMethodNameAndPart() {
        Factory factory = new Factory("TraderInfoView.java", TraderInfoView$2.class);
        clickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.view.TraderInfoView$2", "android.view.View", "v", "", "void"), 78);
    }


    TraderInfoView$2(TraderInfoView traderInfoView, long peerId) {
        this.outer__ = traderInfoView;
        this.peerId = peerId;
    }

    /**
     * Needs outer__.orderDetail, which is set by setInfo(OrderDetailEntity). The order id is sent
     * as text together with the peer id captured by this listener.
     */
    static final void notifyCall(TraderInfoView$2 listener, View view, JoinPoint joinPoint) {
        OrderApp.getInstance().getCallTransferManager().notifyServer(listener.outer__.getContext(), "order_detail", "" + listener.outer__.orderDetail.getOrder_id(), listener.peerId);
    }

    static final void handleClickEvent(TraderInfoView$2 listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] closureArgs = new Object[]{listener, view, joinPoint};
        handler.onInteractionEvent(new TraderInfoView$2$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            // The state order (listener, view, join point) must match the casts in
            // TraderInfoView$2$AjcClosure3.run.
            Object[] closureArgs = new Object[]{this, view, joinPoint};
            handler.logClick(new TraderInfoView$2$AjcClosure3(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
