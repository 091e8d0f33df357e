/*
 * Positive-button listener of the delete confirmation dialog opened by showDeleteDialog. onClick
 * wraps onClickInteraction in a closure for EventHandler.logClick, and onClickInteraction wraps
 * performDelete in a closure for onInteractionEvent. performDelete shows the progress dialog and
 * sends the delete request, whose reply goes to ShippingAdressEditActivity$3$1. The join-point
 * static part is built once in the static initializer.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.order.api.UserInfoApi;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ShippingAdressEditActivity$3 implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final ShippingAdressEditActivity activity;

    static {
        initJoinPoints();
    }

    ShippingAdressEditActivity$3(ShippingAdressEditActivity activity) {
        this.activity = activity;
    }

    static final void performDelete(ShippingAdressEditActivity$3 listener, DialogInterface dialogInterface, int i, JoinPoint joinPoint) {
        listener.activity.showProgressDialog();
        // Page type 2 deletes through the payer request and every other type through the address
        // request. Both take only entity.id, so entity must be set; this holds because initPage
        // hides the delete button in add mode.
        YmtRequest deleteRequest = listener.activity.pageType == 2 ? new UserInfoApi.PurchasePayerEditRequest(listener.activity.entity.id) : new UserInfoApi.ShippingAdressEditRequest(listener.activity.entity.id);
        YMTApp.getApiManager().fetch(deleteRequest, new ShippingAdressEditActivity$3$1(listener), "");
    }

    static final void onClickInteraction(ShippingAdressEditActivity$3 listener, DialogInterface dialogInterface, int i, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new ShippingAdressEditActivity$3$PerformDeleteClosure(new Object[]{listener, dialogInterface, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // The button index is boxed with Conversions.intObject because join points and closure
            // state hold only objects.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, dialogInterface, Conversions.intObject(i));
            EventHandler.aspectOf().logClick(new ShippingAdressEditActivity$3$OnClickInteractionClosure(new Object[]{this, dialogInterface, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // A Throwable from the handler chain is rethrown unwrapped, since onClick cannot
            // declare checked exceptions; rethrow never returns normally.
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShippingAdressEditActivity.java", ShippingAdressEditActivity$3.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.ShippingAdressEditActivity$3", "android.content.DialogInterface:int", "dialog:which", "", "void"), 460);
    }

    // 不包装地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
