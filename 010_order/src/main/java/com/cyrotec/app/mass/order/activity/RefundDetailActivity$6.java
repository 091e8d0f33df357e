/*
 * Opens the complaint dialog through BuyerRefundManager when a view is clicked, using a complain
 * type fixed at construction and the activity's objectId. onClick passes AjcClosure3 to
 * EventHandler.logClick, and its run calls recordClick. recordClick passes AjcClosure1 to
 * EventHandler.onInteractionEvent, whose run calls openComplainDialog.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.order.manager.BuyerRefundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefundDetailActivity$6 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Stored as a long but narrowed to int when passed on, so a value outside the int range keeps
     * only its low 32 bits.
     */
    final long complainType;
    final RefundDetailActivity activity;

    RefundDetailActivity$6(RefundDetailActivity activity, final long complainType)
    {
        this.activity = activity;
        this.complainType = complainType;
    }

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("RefundDetailActivity.java", RefundDetailActivity$6.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.RefundDetailActivity$6",
                "android.view.View", "v", "", "void"), 341);
    }

    // Routes the click through the event handler so it gets logged.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, view, joinPoint};
            // The closure carries the listener, view and join point. The join point is read from
            // the last slot when the closure is linked.
            handler.logClick(new RefundDetailActivity$6$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    static final void openComplainDialog(RefundDetailActivity$6 listener, View view, JoinPoint joinPoint) {
        // The 0 and the string "order" are the same on every click; only complainType and the
        // activity's current objectId vary.
        BuyerRefundManager.getInstance().showComplainDialog(listener.activity, (int) listener.complainType, 0, "order", listener.activity.objectId);
    }

    static final void recordClick(RefundDetailActivity$6 listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, view, joinPoint};
        handler.onInteractionEvent(new RefundDetailActivity$6$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
