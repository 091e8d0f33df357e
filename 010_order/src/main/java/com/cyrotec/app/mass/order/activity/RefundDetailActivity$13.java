/*
 * Dialog button listener whose only effect is to dismiss the dialog that called it; the pressed
 * button index does not change that. onClick boxes which with Conversions.intObject so it fits the
 * Object[] state of RefundDetailActivity$13$AjcClosure3, which goes to EventHandler.logClick. That
 * closure's run calls reportInteraction, which passes a RefundDetailActivity$13$AjcClosure1 to
 * onInteractionEvent. That closure's run unboxes which and calls dismissDialog.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class RefundDetailActivity$13 implements DialogInterface.OnClickListener {
    final RefundDetailActivity activity;

    RefundDetailActivity$13(RefundDetailActivity activity) {
        this.activity = activity;
    }

    static final void dismissDialog(RefundDetailActivity$13 listener, DialogInterface dialog, int which, JoinPoint thisJoinPoint){
        // Acts on the DialogInterface passed in, so the same listener works for whichever dialog
        // invokes it.
        dialog.dismiss();
    }

    static final void reportInteraction(RefundDetailActivity$13 listener, DialogInterface dialog, int which, JoinPoint thisJoinPoint){
        EventHandler.aspectOf().onInteractionEvent(new RefundDetailActivity$13$AjcClosure1(new Object[]{listener,dialog,Conversions.intObject(which),thisJoinPoint}).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("RefundDetailActivity.java", RefundDetailActivity$13.class);
        // Parameter types and names are joined by colons, one entry per parameter: DialogInterface
        // dialog and int which.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.RefundDetailActivity$13", "android.content.DialogInterface:int", "dialog:which", "", "void"), 468);
    }

    @Override
    public void onClick(DialogInterface dialog,int which){
        try{
            // The boxed which is passed as the join point's second argument after the dialog.
            JoinPoint thisJoinPoint = Factory.makeJP(onClickStaticPart, this, this, dialog, Conversions.intObject(which));
            EventHandler.aspectOf().logClick(new RefundDetailActivity$13$AjcClosure3(new Object[]{this,dialog,Conversions.intObject(which),thisJoinPoint}).linkClosureAndJoinPoint(69648));
        }catch(Throwable throwable){
            throw rethrow(throwable);
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable > RuntimeException rethrow(Throwable th) throws T{
        throw (T) th;
    }
}
