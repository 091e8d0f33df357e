/*
 * Cancel-button listener of the confirm-receipt dialog. A click runs through logClick with a
 * TraceDialogClosure, then onInteractionEvent with a DismissClosure, and only then closes the
 * dialog. Each closure's run calls the next static step, which fixes that order. No request is
 * sent and no callback fires on cancel.
 */
package com.cyrotec.app.mass.order.manager;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 确认收货对话框的取消按钮
 */
class TradingOrderBtnActionManager$5 implements DialogInterface.OnClickListener {
    /**
     * Built once at class load; describes onClick(DialogInterface, int) and is shared by every
     * click's join point.
     */
    private static JoinPoint.StaticPart clickPart = null;
    final TradingOrderBtnActionManager manager;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TradingOrderBtnActionManager.java", TradingOrderBtnActionManager$5.class);
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.order.manager.TradingOrderBtnActionManager$5",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 448);
    }

    TradingOrderBtnActionManager$5(TradingOrderBtnActionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // which is boxed with Conversions.intObject since join-point arguments are Objects;
            // the same boxed value goes into the closure state.
            JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
            EventHandler handler = EventHandler.aspectOf();
            // Slot order must match the casts in TraceDialogClosure.run.
            Object[] args = {this, dialog, Conversions.intObject(which), joinPoint};
            handler.logClick(new TradingOrderBtnActionManager$5$TraceDialogClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice chain threw, unwrapped, as onClick declares no checked
            // exceptions.
            throw sneakyRethrow(throwable);
        }
    }

    static final void traceDialogClick(TradingOrderBtnActionManager$5 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new TradingOrderBtnActionManager$5$DismissClosure(new Object[]{listener, dialog, Conversions.intObject(which), joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Only closes the dialog; which and joinPoint are not read.
     */
    static final void dismissDialogOnly(TradingOrderBtnActionManager$5 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        dialog.dismiss();
    }

    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
