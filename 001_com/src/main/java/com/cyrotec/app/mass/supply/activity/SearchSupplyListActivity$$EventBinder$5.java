/*
 * Sends a SupplyOptionEntity event to the search supply list activity's onDateChangeNotRequest.
 * The weak reference is checked on every event, so a collected activity simply receives nothing.
 * call only casts, and dateChangeNotRequest performs the null check and the forwarding.
 */
package com.cyrotec.app.mass.supply.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * 供应搜索界面的事件观察者
 */
public class SearchSupplyListActivity$$EventBinder$5 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchSupplyListActivity$$EventBinder binder;
    final WeakReference activityRef;

    SearchSupplyListActivity$$EventBinder$5(SearchSupplyListActivity$$EventBinder searchSupplyListActivity$$EventBinder, WeakReference weakReference) {
        this.binder = searchSupplyListActivity$$EventBinder;
        this.activityRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // Any other event type causes a ClassCastException at this cast.
        dateChangeNotRequest((SupplyOptionEntity) obj);
    }

    public void dateChangeNotRequest(SupplyOptionEntity supplyOptionEntity) {
        // An isSupported result from the Robust PatchProxy ends the method before the activity is
        // touched.
        if (PatchProxy.proxy(new Object[]{supplyOptionEntity}, this, changeQuickRedirect, false, 5319, new Class[]{SupplyOptionEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activityRef.get() != null) {
            ((SearchSupplyListActivity) this.activityRef.get()).onDateChangeNotRequest(supplyOptionEntity);
        }
    }
}
