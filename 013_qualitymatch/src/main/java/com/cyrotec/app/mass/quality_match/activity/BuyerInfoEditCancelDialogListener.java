/*
 * Click listener for a dialog of BuyerInfoEditActivity whose click only dismisses the dialog,
 * routed through two EventHandler advices. onClick builds a join point and hands logClick a
 * closure; that closure calls onClickInteraction, which wraps a second closure for
 * onInteractionEvent, and that one calls dismiss. Whether the dialog closes therefore depends on
 * each advice running its closure. The static join point is built once, in the class initializer,
 * before any click.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class BuyerInfoEditCancelDialogListener implements DialogInterface.OnClickListener {

    static {
        BuyerInfoEditCancelDialogListener.initJoinPoints();
    }

    BuyerInfoEditCancelDialogListener(BuyerInfoEditActivity actviity) {
        super();
        this.activity = actviity;
    }

    static final void dismiss(BuyerInfoEditCancelDialogListener listener, DialogInterface dialog, int i, JoinPoint thisJoinPoint) {
        dialog.dismiss();
    }

    static final void onClickInteraction(BuyerInfoEditCancelDialogListener listener, DialogInterface dialog, int i, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new BuyerInfoEditCancelDialogListenerClosure1(new Object[]{listener, dialog, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoints() {
        // The join point describes onClick on BuyerInfoEditActivity$7 with parameters dialog and
        // which, as the signature strings spell out.
        Factory factory = new Factory("BuyerInfoEditActivity.java", BuyerInfoEditCancelDialogListener.class);
        JoinPoint.StaticPart jp_onclick =factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.quality_match.activity.BuyerInfoEditActivity$7", "android.content.DialogInterface:int", "dialog:which", "", "void"),524);
        clickJoinPoint = jp_onclick;
    }

    final BuyerInfoEditActivity activity;
    private static JoinPoint.StaticPart clickJoinPoint;

    public void onClick(DialogInterface dialog, int i) {
        try {
            EventHandler aspectOf = EventHandler.aspectOf();
            // The which int is boxed with Conversions.intObject because join point arguments and
            // closure state are Object arrays; the closures unbox it again.
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(i));
            aspectOf.logClick(new BuyerInfoEditCancelDialogListenerClosure3(new Object[]{this, dialog, Conversions.intObject(i), linkClosureAndJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, propagates unchanged to the dialog's
            // caller.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
