/*
 * Forwards each SupplyOptionEntity event from the RxJava Action1 callback to the dataChange method
 * of a SupplyFragmentQueryWithTagView. The view is held only through a WeakReference, so an event
 * that arrives after the view is collected is dropped.
 */
package com.cyrotec.app.mass.supply.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SupplyFragmentQueryWithTagView$$EventBinder$1 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;

    final SupplyFragmentQueryWithTagView$$EventBinder binder;
    final WeakReference reference;

    public void onDataChange(SupplyOptionEntity supplyOptionEntity) {
        // Returns early if the patch proxy says it handled the call, or if the referenced view is
        // already gone.
        if (PatchProxy.proxy(new Object[]{supplyOptionEntity}, this, changeQuickRedirect, false, 6146, new Class[]{SupplyOptionEntity.class}, Void.TYPE).isSupported || this.reference.get() == null) {
            return;
        }
        ((SupplyFragmentQueryWithTagView) this.reference.get()).dataChange(supplyOptionEntity);
    }

    SupplyFragmentQueryWithTagView$$EventBinder$1(SupplyFragmentQueryWithTagView$$EventBinder supplyFragmentQueryWithTagView$$EventBinder, WeakReference weakReference) {
        this.binder = supplyFragmentQueryWithTagView$$EventBinder;
        this.reference = weakReference;
    }

    @Override
    public void call(Object obj) {
        // The cast is unchecked, so a payload that is not a SupplyOptionEntity throws
        // ClassCastException here.
        onDataChange((SupplyOptionEntity) obj);
    }
}
