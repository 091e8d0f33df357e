/*
 * Click listener for a row's delete button, bound to one entry in getView; getView shows that
 * button only on PAGE_TYPE_PURCHASE_PAYER pages. A tap runs through two closures into
 * confirmDeleteAdress, which opens a confirm dialog. The dialog's positive button carries the
 * entry and the chosen toast texts on to the request.
 */
package com.cyrotec.app.mass.order.activity;

import android.app.AlertDialog;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class ShippingAdressManageActivity$ShippingAdressAdapter$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final ShippingAdressManageActivity.ShippingAdressAdapter adapter;
    /**
     * The row's entry. The dialog listener and the reply callback reach its id through
     * parent.entity.
     */
    final ShippingAdressEntity entity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShippingAdressManageActivity.java",
                ShippingAdressManageActivity$ShippingAdressAdapter$3.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.order.activity.ShippingAdressManageActivity$ShippingAdressAdapter$3",
                "android.view.View", "v", "", "void"), 512);
    }

    ShippingAdressManageActivity$ShippingAdressAdapter$3(ShippingAdressManageActivity.ShippingAdressAdapter adapter, ShippingAdressEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    static final void confirmDeleteAdress(ShippingAdressManageActivity$ShippingAdressAdapter$3 listener, View view, JoinPoint point) {
        // All three texts depend on one test: PAGE_TYPE_SHIPPING gets the shipping texts and any
        // other type gets the payer texts. They are fixed here, before the request, so the reply
        // callback needs no page check for them.
        final int messageId = listener.adapter.pageType == ShippingAdressManageActivity.PAGE_TYPE_SHIPPING ? R.string.shipping_adress_del_toconfirm : R.string.buyer_pay_info_del_toconfirm;
        final int successMsgId = listener.adapter.pageType == ShippingAdressManageActivity.PAGE_TYPE_SHIPPING ? R.string.shipping_adress_del_succ : R.string.buyer_pay_info_del_succ;
        final int failMsgId = listener.adapter.pageType == ShippingAdressManageActivity.PAGE_TYPE_SHIPPING ? R.string.shipping_adress_del_fail : R.string.buyer_pay_info_del_fail;

        // The dialog is built on the adapter's activity, while the strings come from outer, the
        // enclosing activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(listener.adapter.activity);
        builder.setMessage(listener.adapter.outer.getString(messageId));
        builder.setTitle(listener.adapter.outer.getString(R.string.hint));
        builder.setNegativeButton(listener.adapter.outer.getString(R.string.cancel), null);
        // A null negative listener just closes the dialog; only the positive button sends
        // anything.
        builder.setPositiveButton(listener.adapter.outer.getString(R.string.ok), new ShippingAdressManageActivity$ShippingAdressAdapter$3$1(listener, successMsgId, failMsgId));
        builder.create().show();
    }

    /**
     * Inner layer: the closure built here is run to reach confirmDeleteAdress.
     */
    static final void handleClickEvent(ShippingAdressManageActivity$ShippingAdressAdapter$3 listener, View view, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, view, point};
        handler.onInteractionEvent(((AroundClosure) new ShippingAdressManageActivity$ShippingAdressAdapter$3$AjcClosure1(args))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        // Any Throwable from the chain is rethrown unchanged through rethrow$.
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, view, point};
            handler.logClick(((AroundClosure) new ShippingAdressManageActivity$ShippingAdressAdapter$3$AjcClosure3(args))
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked generic cast rethrows without wrapping; the return type only serves the throw
     * statement in onClick.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
