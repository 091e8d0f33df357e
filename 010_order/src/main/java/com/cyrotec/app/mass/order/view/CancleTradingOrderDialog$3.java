/*
 * Click listener for the dialog's cancel text, which only dismisses the dialog. onClick gives a
 * closure to the click-logging advice. Proceeding reaches reportInteraction, which wraps a second
 * closure for the interaction-event advice, and proceeding from that runs dismissDialog. The
 * join-point description is built once in the static initializer.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancleTradingOrderDialog$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final CancleTradingOrderDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CancleTradingOrderDialog.java", CancleTradingOrderDialog$3.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.view.CancleTradingOrderDialog$3", "android.view.View", "v", "", "void"), 127);
    }

    CancleTradingOrderDialog$3(CancleTradingOrderDialog cancleTradingOrderDialog) {
        this.dialog = cancleTradingOrderDialog;
    }

    @Override
    public void onClick(View v) {
        try {
            EventHandler.aspectOf().logClick(new CancleTradingOrderDialog$3$AjcClosure3(new Object[]{this, v, Factory.makeJP(onClickPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    static final void dismissDialog(CancleTradingOrderDialog$3 listener, View v, JoinPoint jp) {
        // Dismissal triggers CancleTradingOrderDialog$5, so any chosen reason and typed text are
        // cleared.
        listener.dialog.dismiss();
    }

    static final void reportInteraction(CancleTradingOrderDialog$3 listener, View v, JoinPoint jp) {
        EventHandler.aspectOf().onInteractionEvent(new CancleTradingOrderDialog$3$AjcClosure1(new Object[]{listener, v, jp}).linkClosureAndJoinPoint(69648));
    }

    // rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
