/*
 * Click listener for a row's edit button, bound to one entry in getView. The tap runs through two
 * closures and ends in onEditAdressClick, which opens the edit screen for that entry and page
 * type. The activity reloads the list when that screen answers 2 or 3, in onActivityResult.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class ShippingAdressManageActivity$ShippingAdressAdapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final ShippingAdressManageActivity.ShippingAdressAdapter adapter;
    final ShippingAdressEntity entity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShippingAdressManageActivity.java",
                ShippingAdressManageActivity$ShippingAdressAdapter$2.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.order.activity.ShippingAdressManageActivity$ShippingAdressAdapter$2",
                "android.view.View", "v", "", "void"), 501);
    }

    ShippingAdressManageActivity$ShippingAdressAdapter$2(ShippingAdressManageActivity.ShippingAdressAdapter adapter, ShippingAdressEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    static final void onEditAdressClick(ShippingAdressManageActivity$ShippingAdressAdapter$2 listener, View view, JoinPoint point) {
        // This reuses REQUEST_ADD_ADRESS, so an edit result takes the same onActivityResult branch
        // as an add. The adapter's pageType is passed along with the entry.
        listener.adapter.activity.startActivityForResult(
                ShippingAdressEditActivity.getIntent2Me(listener.adapter.activity, listener.entity, listener.adapter.pageType),
                ShippingAdressManageActivity.REQUEST_ADD_ADRESS);
    }

    /**
     * Second of the two layers: the closure built here is run to call onEditAdressClick.
     */
    static final void handleClickEvent(ShippingAdressManageActivity$ShippingAdressAdapter$2 listener, View view, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {listener, view, point};
        handler.onInteractionEvent(((AroundClosure) new ShippingAdressManageActivity$ShippingAdressAdapter$2$AjcClosure1(args))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        // A Throwable from logClick or from anything it runs is rethrown unchanged through
        // rethrow$ rather than wrapped.
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, view, point};
            handler.logClick(((AroundClosure) new ShippingAdressManageActivity$ShippingAdressAdapter$2$AjcClosure3(args))
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave without being declared. The return
     * type exists only so onClick can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
