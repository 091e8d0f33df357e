/*
 * Cancel-button listener of the delete-order confirm dialog. A click goes through logClick with a
 * TraceDialogClosure, then through onInteractionEvent with a DismissClosure, and only then
 * dismisses the dialog. The order is fixed because each closure's run calls the next static step.
 * Nothing else happens on cancel: no request is sent and no callback fires.
 */
package com.cyrotec.app.mass.order.manager;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 删除订单确认框的取消按钮
 */
class TradingOrderBtnActionManager$2 implements DialogInterface.OnClickListener {
    /**
     * Built once when the class loads; describes onClick(DialogInterface, int) so every click's
     * join point shares it.
     */
    private static JoinPoint.StaticPart clickPart = null;
    final TradingOrderBtnActionManager manager;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TradingOrderBtnActionManager.java", TradingOrderBtnActionManager$2.class);
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.order.manager.TradingOrderBtnActionManager$2",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 282);
    }

    TradingOrderBtnActionManager$2(TradingOrderBtnActionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // which is boxed with Conversions.intObject because join-point arguments and closure
            // state are Object arrays.
            JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, dialog, Conversions.intObject(which), joinPoint};
            handler.logClick(new TradingOrderBtnActionManager$2$TraceDialogClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes on whatever the advice chain threw, unwrapped, since onClick declares no
            // checked exceptions.
            throw sneakyRethrow(throwable);
        }
    }

    static final void traceDialogClick(TradingOrderBtnActionManager$2 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new TradingOrderBtnActionManager$2$DismissClosure(new Object[]{listener, dialog, Conversions.intObject(which), joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * which and joinPoint are not read; the button only closes the dialog.
     */
    static final void dismissDialogOnly(TradingOrderBtnActionManager$2 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        dialog.dismiss();
    }

    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
