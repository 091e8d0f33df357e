/*
 * Click listener for the dialog's close icon, which dismisses the dialog. onClick gives a closure
 * to the click-logging advice. Proceeding reaches reportInteraction, which wraps a second closure
 * for the interaction-event advice, and proceeding from that runs dismissDialog. The static
 * join-point description is built once when the class loads.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancleTradingOrderDialog$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final CancleTradingOrderDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CancleTradingOrderDialog.java", CancleTradingOrderDialog$2.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.view.CancleTradingOrderDialog$2", "android.view.View", "v", "", "void"), 121);
    }

    CancleTradingOrderDialog$2(CancleTradingOrderDialog cancleTradingOrderDialog) {
        this.dialog = cancleTradingOrderDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // Any throwable from the advice chain leaves onClick as it was thrown, checked ones
            // included.
            EventHandler.aspectOf().logClick(new CancleTradingOrderDialog$2$AjcClosure3(new Object[]{this, view, Factory.makeJP(onClickPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    static final void dismissDialog(CancleTradingOrderDialog$2 listener, View view, JoinPoint joinPoint) {
        // Dismissing fires CancleTradingOrderDialog$5, which clears the extra-reason text, the
        // selected reason and the radio checks.
        listener.dialog.dismiss();
    }

    static final void reportInteraction(CancleTradingOrderDialog$2 listener, View view, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new CancleTradingOrderDialog$2$AjcClosure1(new Object[]{listener, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    // rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
