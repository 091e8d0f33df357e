/*
 * Click listener that closes a BuyerDisputesDialog and asks the activity to submit the dispute.
 * The work sits in dismissDialogAndReload. onClick reaches it by way of EventHandler.logClick with
 * RefundDetailActivity$12$AjcClosure3, then reportInteraction, then
 * EventHandler.onInteractionEvent with RefundDetailActivity$12$AjcClosure1. Both closures carry
 * the same three-slot state of listener, view and join point, built fresh on each click.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.order.view.BuyerDisputesDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefundDetailActivity$12 implements View.OnClickListener {
    final RefundDetailActivity activity;
    /**
     * Captured at construction; the dialog closed is this instance, not one looked up from the
     * clicked view.
     */
    final BuyerDisputesDialog dialog;

    RefundDetailActivity$12(RefundDetailActivity activity, BuyerDisputesDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    static final void dismissDialogAndReload(RefundDetailActivity$12 listener, View view, JoinPoint thisJoinPoint){
        // Dismissing first means the dialog is already closed when submitDispute runs, even if
        // submitDispute then throws.
        listener.dialog.dismiss();
        listener.activity.submitDispute();
    }

    static final void reportInteraction(RefundDetailActivity$12 listener, View view, JoinPoint thisJoinPoint){
        EventHandler.aspectOf().onInteractionEvent(new RefundDetailActivity$12$AjcClosure1(new Object[]{listener,view,thisJoinPoint}).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("RefundDetailActivity.java", RefundDetailActivity$12.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.RefundDetailActivity$12", "android.view.View", "v", "", "void"), 450);
    }

    @Override
    public void onClick(View view){
        try{
            JoinPoint thisJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            EventHandler.aspectOf().logClick(new RefundDetailActivity$12$AjcClosure3(new Object[]{this,view,thisJoinPoint}).linkClosureAndJoinPoint(69648));
        }catch(Throwable throwable){
            // Any throwable from the advice chain, checked or not, leaves onClick as the same
            // object without wrapping.
            throw rethrow(throwable);
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable > RuntimeException rethrow(Throwable th) throws T{
        throw (T) th;
    }
}
