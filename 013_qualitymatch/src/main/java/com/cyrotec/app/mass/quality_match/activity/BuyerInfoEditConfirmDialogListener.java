/*
 * Click listener for the confirming dialog of BuyerInfoEditActivity: a click dismisses the dialog
 * and then asks the activity to submit the buyer info through accessSubmitBuyerInfo. The click
 * passes through two EventHandler advices: onClick gives logClick a closure that calls
 * onClickInteraction, which gives onInteractionEvent a second closure that calls
 * dismissAndRefresh. Submission happens only if both advices run their closures. The static join
 * point is created once when the class loads.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class BuyerInfoEditConfirmDialogListener implements DialogInterface.OnClickListener {

    static {
        initJoinPoints();
    }

    BuyerInfoEditConfirmDialogListener(BuyerInfoEditActivity buyerInfoEditActivity) {
        super();
        activity = buyerInfoEditActivity;
    }

    static final void dismissAndRefresh(BuyerInfoEditConfirmDialogListener listener, DialogInterface dialog, int i, JoinPoint thisJoinPoint) {
        // The dialog is closed before the submit starts; the which argument and join point are not
        // used here.
        dialog.dismiss();
        BuyerInfoEditActivity.accessSubmitBuyerInfo(listener.activity);
    }

    static final void onClickInteraction(BuyerInfoEditConfirmDialogListener listener, DialogInterface dialog, int i, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new BuyerInfoEditConfirmDialogListenerClosure1(new Object[]{listener, dialog, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BuyerInfoEditActivity.java", BuyerInfoEditConfirmDialogListener.class);
        JoinPoint.StaticPart jp_onclick =factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.quality_match.activity.BuyerInfoEditActivity$6", "android.content.DialogInterface:int", "dialog:which", "", "void"),516);
        clickJoinPoint = jp_onclick;
    }

   final BuyerInfoEditActivity activity;
    private static JoinPoint.StaticPart clickJoinPoint;

    public void onClick(DialogInterface dialog, int i) {
        try {
            EventHandler aspectOf = EventHandler.aspectOf();
            // Target and this are both the listener; the which int is boxed for the join point's
            // argument array.
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(i));

            aspectOf.logClick(new BuyerInfoEditConfirmDialogListenerClosure3(new Object[]{this, dialog, Conversions.intObject(i), linkClosureAndJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from either advice reach the caller unchanged, unchecked ones included.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
