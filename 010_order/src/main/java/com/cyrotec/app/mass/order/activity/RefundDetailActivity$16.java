/*
 * Handles a dialog button press by dismissing the dialog and asking the owning
 * RefundDetailActivity to submitRefundAction(false). onClick does not do this itself: it makes an
 * AspectJ join point from the static part prepared at class load, boxes which, and hands a closure
 * to EventHandler.logClick. recordClick likewise hands a closure to
 * EventHandler.onInteractionEvent, and performReject holds the dismiss-and-submit step.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class RefundDetailActivity$16 implements DialogInterface.OnClickListener {
    /**
     * Assigned in the static block below. Field initializers and static blocks run in textual
     * order, so this null assignment happens first and does not overwrite the value.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final RefundDetailActivity activity;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("RefundDetailActivity.java", RefundDetailActivity$16.class);
        // The colon-separated parameter types and names must match onClick(DialogInterface, int)
        // so that the signature describes this method.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.RefundDetailActivity$16",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 496);
    }

    RefundDetailActivity$16(RefundDetailActivity activity) {
        this.activity = activity;
    }

    // Routes the click through the event handler so it gets logged.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, dialog, Conversions.intObject(which));
            EventHandler handler = EventHandler.aspectOf();
            // State order is listener, dialog, boxed which, join point; the join point must stay
            // last for linkClosureAndJoinPoint.
            Object[] args = {this, dialog, Conversions.intObject(which), joinPoint};
            handler.logClick(new RefundDetailActivity$16$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    static final void performReject(RefundDetailActivity$16 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        // The dialog is dismissed first for every which value; which and joinPoint are not read.
        dialog.dismiss();
        listener.activity.submitRefundAction(false);
    }

    static final void recordClick(RefundDetailActivity$16 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, dialog, Conversions.intObject(which), joinPoint};
        handler.onInteractionEvent(new RefundDetailActivity$16$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
