/*
 * Reacts to a tap on a list row. onItemClick packs its arguments and a fresh join point into a
 * closure and passes it to the EventHandler instance. The row logic in onAdressPicked is reached
 * only when that closure is run. When the action is not ACTION_SELECT, the logic ends the screen
 * with the tapped entry as its result.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ShippingAdressManageActivity$2 implements AdapterView.OnItemClickListener {
    /**
     * Static description of onItemClick. It is built once in the static initializer and reused by
     * every call to Factory.makeJP.
     */
    private static JoinPoint.StaticPart itemClickJoinPoint = null;
    final ShippingAdressManageActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShippingAdressManageActivity.java", ShippingAdressManageActivity$2.class);
        itemClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "com.cyrotec.app.mass.order.activity.ShippingAdressManageActivity$2",
                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 232);
    }

    ShippingAdressManageActivity$2(ShippingAdressManageActivity activity) {
        this.activity = activity;
    }

    static final void onAdressPicked(ShippingAdressManageActivity$2 listener, AdapterView parent, View view, int position,
            long id, JoinPoint point) {
        // Only when action is not ACTION_SELECT does this mark the row, return it with
        // RESULT_SELECTED and close the screen; with ACTION_SELECT a tap does nothing here.
        // position indexes the activity's adressList, and the entry must be Parcelable or the cast
        // throws.
        if (listener.activity.action != ShippingAdressManageActivity.ACTION_SELECT) {
            listener.activity.adapter.setSelectedId(listener.activity.adressList.get(position).id);

            Intent intent = new Intent();
            intent.putExtra(ShippingAdressManageActivity.EXTRA_SELECTED_ADRESS, (Parcelable) listener.activity.adressList.get(position));
            listener.activity.setResult(ShippingAdressManageActivity.RESULT_SELECTED, intent);
            listener.activity.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JoinPoint point = Factory.makeJP(itemClickJoinPoint, this, this,
                new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), point};
        handler.onInteractionEvent(((AroundClosure) new ShippingAdressManageActivity$2$AjcClosure1(args))
                .linkClosureAndJoinPoint(69648));
    }
}
