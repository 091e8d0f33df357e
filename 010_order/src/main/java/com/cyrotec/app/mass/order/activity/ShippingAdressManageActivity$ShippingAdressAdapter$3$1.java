/*
 * Positive button of the delete dialog. It keeps the text ids picked by page type when the dialog
 * was built, and it passes itself to the reply callback, which reads them. A tap passes through
 * two closures, logClick then onInteractionEvent, before deleteAdress sends the request.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.order.api.UserInfoApi;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ShippingAdressManageActivity$ShippingAdressAdapter$3$1 implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final ShippingAdressManageActivity$ShippingAdressAdapter$3 parent;
    /**
     * String resource ids for the success and failure toasts. The callback reads them as
     * parent.successMsgId and parent.failMsgId.
     */
    final int successMsgId;
    final int failMsgId;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShippingAdressManageActivity.java",
                ShippingAdressManageActivity$ShippingAdressAdapter$3$1.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.order.activity.ShippingAdressManageActivity$ShippingAdressAdapter$3$1",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 537);
    }

    ShippingAdressManageActivity$ShippingAdressAdapter$3$1(ShippingAdressManageActivity$ShippingAdressAdapter$3 parent, int successMsgId, int failMsgId) {
        this.parent = parent;
        this.successMsgId = successMsgId;
        this.failMsgId = failMsgId;
    }

    static final void deleteAdress(ShippingAdressManageActivity$ShippingAdressAdapter$3$1 listener,
            DialogInterface dialogInterface, int i, JoinPoint point) {
        // Only PAGE_TYPE_SHIPPING uses the shipping-address request. Every other page type, supply
        // and home included, sends the payer request, and both requests take just the entry id.
        YmtRequest request = listener.parent.adapter.pageType == ShippingAdressManageActivity.PAGE_TYPE_SHIPPING ?
                new UserInfoApi.ShippingAdressEditRequest(listener.parent.entity.id) :
                new UserInfoApi.PurchasePayerEditRequest(listener.parent.entity.id);
        YMTApp.getApiManager().fetch(request, new ShippingAdressManageActivity$ShippingAdressAdapter$3$1$1(listener), "");
    }

    /**
     * Inner layer: it wraps the same listener, dialog, which value and join point for
     * onInteractionEvent, so that run reaches deleteAdress.
     */
    static final void handleClickEvent(ShippingAdressManageActivity$ShippingAdressAdapter$3$1 listener,
            DialogInterface dialogInterface, int i, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, dialogInterface, Conversions.intObject(i), point};
        handler.onInteractionEvent(((AroundClosure) new ShippingAdressManageActivity$ShippingAdressAdapter$3$1$AjcClosure1(args))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The whole chain sits inside the try, so any Throwable, checked or not, leaves through
        // rethrow$ unchanged.
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, dialogInterface, Conversions.intObject(i));
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, dialogInterface, Conversions.intObject(i), point};
            handler.logClick(((AroundClosure) new ShippingAdressManageActivity$ShippingAdressAdapter$3$1$AjcClosure3(args))
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the argument as it is through an unchecked cast. Returning RuntimeException lets the
     * caller use throw, so the method is seen to end there.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
