/*
 * Click listener for the dialog's close image that sends each click through the EventHandler
 * aspect before dismissing the dialog. onClick builds a join point and hands a closure to
 * logClick; running that closure calls handleInteraction, which hands a second closure to
 * onInteractionEvent, and running that one calls dismissDialog. The dialog is dismissed only if
 * both handler calls run their closures.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BuyerDisputesDialog$1 implements View.OnClickListener {
    final BuyerDisputesDialog dialog;
    private static JoinPoint.StaticPart clickPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * The static part is built once per class load and reused by every click, each time paired
     * with that click's listener and view.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BuyerDisputesDialog.java", BuyerDisputesDialog$1.class);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.view.BuyerDisputesDialog$1", "android.view.View", "v", "", "void"), 53);
    }

    BuyerDisputesDialog$1(BuyerDisputesDialog dialog) {
        this.dialog = dialog;
    }

    static final void dismissDialog(BuyerDisputesDialog$1 listener, View view, JoinPoint point) {
        listener.dialog.dismiss();
    }

    static final void handleInteraction(BuyerDisputesDialog$1 listener, View view, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = new Object[]{listener, view, point};
        // The closure state keeps the order listener, view, join point, which the closure's run
        // method reads back by index.
        handler.onInteractionEvent((new BuyerDisputesDialog$1$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickPoint, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = new Object[]{this, view, point};
            handler.logClick((new BuyerDisputesDialog$1$AjcClosure3(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Rethrows any Throwable unchanged: T is inferred as an unchecked type at the call site, so
     * checked exceptions can leave onClick without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
