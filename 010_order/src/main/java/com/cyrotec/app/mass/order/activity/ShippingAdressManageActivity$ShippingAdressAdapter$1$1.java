/*
 * Positive button of the set-default dialog. A tap passes through two closures: onClick hands one
 * to EventHandler.logClick, and its run calls handleClickEvent. handleClickEvent hands a second
 * closure to onInteractionEvent, and its run calls confirmSetDefault. Only that last step sends
 * the request, and the reply goes to the nested callback.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.order.api.UserInfoApi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ShippingAdressManageActivity$ShippingAdressAdapter$1$1 implements DialogInterface.OnClickListener {
    /**
     * Describes onClick for Factory.makeJP. The static initializer sets it once, before any
     * instance exists.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final ShippingAdressManageActivity$ShippingAdressAdapter$1 parent;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShippingAdressManageActivity.java",
                ShippingAdressManageActivity$ShippingAdressAdapter$1$1.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.order.activity.ShippingAdressManageActivity$ShippingAdressAdapter$1$1",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 455);
    }

    ShippingAdressManageActivity$ShippingAdressAdapter$1$1(ShippingAdressManageActivity$ShippingAdressAdapter$1 parent) {
        this.parent = parent;
    }

    static final void confirmSetDefault(ShippingAdressManageActivity$ShippingAdressAdapter$1$1 listener,
            DialogInterface dialogInterface, int i, JoinPoint point) {
        // Sends an edit request for the entry this dialog was opened for, with the extra argument
        // 4. The delete listener uses the one-argument form of the same request type.
        UserInfoApi.ShippingAdressEditRequest request = new UserInfoApi.ShippingAdressEditRequest(listener.parent.entity.id, 4);
        YMTApp.getApiManager().fetch(request, new ShippingAdressManageActivity$ShippingAdressAdapter$1$1$1(listener), "");
    }

    static final void handleClickEvent(ShippingAdressManageActivity$ShippingAdressAdapter$1$1 listener,
            DialogInterface dialogInterface, int i, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, dialogInterface, Conversions.intObject(i), point};
        handler.onInteractionEvent(((AroundClosure) new ShippingAdressManageActivity$ShippingAdressAdapter$1$1$AjcClosure1(args))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Any Throwable from the handler chain, checked or not, is caught here and rethrown
        // unchanged through rethrow$.
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, dialogInterface, Conversions.intObject(i));
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, dialogInterface, Conversions.intObject(i), point};
            handler.logClick(((AroundClosure) new ShippingAdressManageActivity$ShippingAdressAdapter$1$1$AjcClosure3(args))
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws its argument as it is; the cast to T is unchecked, so nothing is wrapped. The
     * RuntimeException return type only lets callers write throw rethrow$(...), so the compiler
     * sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
