/*
 * Positive-button listener of the unsaved-changes dialog that onBackPressed shows. onClick builds
 * a join point and wraps onClickInteraction in a closure for EventHandler.logClick, and
 * onClickInteraction wraps discardAndExit for onInteractionEvent. discardAndExit drops the edits
 * and closes the activity. The join-point static part is prepared in the static initializer before
 * the first click.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ShippingAdressEditActivity$5 implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final ShippingAdressEditActivity activity;

    static {
        initJoinPoints();
    }

    ShippingAdressEditActivity$5(ShippingAdressEditActivity activity) {
        this.activity = activity;
    }

    static final void discardAndExit(ShippingAdressEditActivity$5 listener, DialogInterface dialogInterface, int i, JoinPoint joinPoint) {
        // Result 1 is RESULT_CANCELED, so the caller sees the page as cancelled; the values
        // entered on the page are not sent.
        listener.activity.setResult(1);
        listener.activity.finish();
    }

    static final void onClickInteraction(ShippingAdressEditActivity$5 listener, DialogInterface dialogInterface, int i, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new ShippingAdressEditActivity$5$DiscardAndExitClosure(new Object[]{listener, dialogInterface, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // The join point carries this listener as this and target, with the dialog and the
            // boxed index as arguments.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, dialogInterface, Conversions.intObject(i));
            EventHandler.aspectOf().logClick(new ShippingAdressEditActivity$5$OnClickInteractionClosure(new Object[]{this, dialogInterface, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables pass through unwrapped because onClick cannot declare checked exceptions;
            // rethrow never returns normally.
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShippingAdressEditActivity.java", ShippingAdressEditActivity$5.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.ShippingAdressEditActivity$5", "android.content.DialogInterface:int", "dialog:which", "", "void"), 680);
    }

    // 不包装地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
