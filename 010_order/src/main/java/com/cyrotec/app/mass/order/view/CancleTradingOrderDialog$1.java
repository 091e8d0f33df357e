/*
 * Click listener for each cancel-reason radio button; a click records that button's reason on the
 * owning dialog. onClick hands a closure to the click-logging advice. Proceeding from it reaches
 * reportInteraction, which wraps a second closure for the interaction-event advice, and proceeding
 * from that runs selectReason. The static join-point description is built once, when the class
 * loads, and shared by every click.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.apiEntity.CommonComplainReasonEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancleTradingOrderDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final CancleTradingOrderDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CancleTradingOrderDialog.java", CancleTradingOrderDialog$1.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.view.CancleTradingOrderDialog$1", "android.view.View", "v", "", "void"), 109);
    }

    CancleTradingOrderDialog$1(CancleTradingOrderDialog cancleTradingOrderDialog) {
        this.dialog = cancleTradingOrderDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // The state array order (listener, view, join point) must match the casts in
            // CancleTradingOrderDialog$1$AjcClosure3.run.
            EventHandler.aspectOf().logClick(new CancleTradingOrderDialog$1$AjcClosure3(new Object[]{this, view, Factory.makeJP(onClickPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    static final void selectReason(CancleTradingOrderDialog$1 listener, View view, JoinPoint joinPoint) {
        // The tag is the reason entity that populateView set on this button. The confirm listener
        // later checks this field before sending.
        listener.dialog.selectedReason = (CommonComplainReasonEntity) view.getTag();
    }

    static final void reportInteraction(CancleTradingOrderDialog$1 listener, View view, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new CancleTradingOrderDialog$1$AjcClosure1(new Object[]{listener, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    // rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
