/*
 * Click listener that sends each tap through two aspect advice calls, then opens a refund
 * complaint dialog. onClick builds a join point, wraps itself, the view and that join point in
 * RefundDetailActivity$10$AjcClosure3, and hands the closure to EventHandler.logClick. That
 * closure's run calls reportInteraction, which wraps the same three values in
 * RefundDetailActivity$10$AjcClosure1 for EventHandler.onInteractionEvent. The static join-point
 * part is built once in the class initializer and shared by every instance.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.order.manager.BuyerRefundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefundDetailActivity$10 implements View.OnClickListener {
    final RefundDetailActivity activity;
    /**
     * Kept as a long here but narrowed to int when the complaint dialog is opened.
     */
    final long orderId;

    RefundDetailActivity$10(RefundDetailActivity activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    static final void requestRefund(RefundDetailActivity$10 listener, View view, JoinPoint thisJoinPoint){
        // The (int) cast keeps only the low 32 bits, so an id of 4294967297 reaches the dialog as
        // 1; objectId is read from the activity at click time, not at construction.
        BuyerRefundManager.getInstance().showComplainDialog(listener.activity,(int)listener.orderId,0,"order",listener.activity.objectId);
    }

    static final void reportInteraction(RefundDetailActivity$10 listener, View view, JoinPoint thisJoinPoint){
        EventHandler.aspectOf().onInteractionEvent(new RefundDetailActivity$10$AjcClosure1(new Object[]{listener,view,thisJoinPoint}).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Runs once when the class is initialized, so onClickStaticPart is set before any onClick
        // can pass it to makeJP.
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("RefundDetailActivity.java", RefundDetailActivity$10.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.RefundDetailActivity$10", "android.view.View", "v", "", "void"), 402);
    }

    @Override
    public void onClick(View view){
        try{
            JoinPoint thisJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            EventHandler.aspectOf().logClick(new RefundDetailActivity$10$AjcClosure3(new Object[]{this,view,thisJoinPoint}).linkClosureAndJoinPoint(69648));
        }catch(Throwable throwable){
            throw rethrow(throwable);
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable > RuntimeException rethrow(Throwable th) throws T{
        // The cast is erased, so a checked throwable escapes unchanged; the RuntimeException
        // return type exists only so callers can write throw rethrow(...).
        throw (T) th;
    }
}
