/*
 * Click listener for a row's set-default area; getView creates a new one for each row with that
 * row's entry. The tap goes through onClick, the logClick closure, handleClickEvent and the
 * onInteractionEvent closure to onSetDefaultClick. That method either rejects an entry that is
 * already the default or opens a confirm dialog. The dialog's positive button carries this
 * listener on to the request.
 */
package com.cyrotec.app.mass.order.activity;

import android.app.AlertDialog;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class ShippingAdressManageActivity$ShippingAdressAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final ShippingAdressManageActivity.ShippingAdressAdapter adapter;
    /**
     * The entry of the row this listener was bound to. Later callbacks in the set-default flow
     * read its id through this field.
     */
    final ShippingAdressEntity entity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShippingAdressManageActivity.java",
                ShippingAdressManageActivity$ShippingAdressAdapter$1.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.order.activity.ShippingAdressManageActivity$ShippingAdressAdapter$1",
                "android.view.View", "v", "", "void"), 436);
    }

    ShippingAdressManageActivity$ShippingAdressAdapter$1(ShippingAdressManageActivity.ShippingAdressAdapter adapter, ShippingAdressEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    static final void onSetDefaultClick(ShippingAdressManageActivity$ShippingAdressAdapter$1 listener, View view, JoinPoint point) {
        // Only is_default 1 counts as the default, and returning here keeps a request from being
        // sent for the current default.
        if (listener.entity.is_default == 1) {
            ToastUtil.show(listener.adapter.outer.getString(R.string.shipping_adress_already_default));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(listener.adapter.activity);
        // The dialog body is the two location parts joined with no separator between them.
        String message = listener.entity.rough_location + listener.entity.detailed_location;
        builder.setMessage(message);
        builder.setTitle(listener.adapter.outer.getString(R.string.shipping_adress_setdefault_toconfirm));
        builder.setNegativeButton(listener.adapter.outer.getString(R.string.cancel), null);
        // The cancel button gets a null listener, so it only closes the dialog; only the positive
        // button leads to the request.
        builder.setPositiveButton(listener.adapter.outer.getString(R.string.ok), new ShippingAdressManageActivity$ShippingAdressAdapter$1$1(listener));
        builder.create().show();
    }

    /**
     * Middle layer: it wraps the same listener, view and join point in a second closure for
     * onInteractionEvent.
     */
    static final void handleClickEvent(ShippingAdressManageActivity$ShippingAdressAdapter$1 listener, View view, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, view, point};
        handler.onInteractionEvent(((AroundClosure) new ShippingAdressManageActivity$ShippingAdressAdapter$1$AjcClosure1(args))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, point};
            handler.logClick(((AroundClosure) new ShippingAdressManageActivity$ShippingAdressAdapter$1$AjcClosure3(args))
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
