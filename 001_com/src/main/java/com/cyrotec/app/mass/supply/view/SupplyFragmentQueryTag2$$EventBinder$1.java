/*
 * Receives a SupplyOptionEntity from an RxJava Action1 callback and passes it to dataChange on a
 * SupplyFragmentQueryTag2 held only through a weak reference, so this listener does not keep the
 * fragment reachable; call casts the untyped argument and delegates to onDataChange.
 */
package com.cyrotec.app.mass.supply.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SupplyFragmentQueryTag2$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SupplyFragmentQueryTag2$$EventBinder binder;
    final WeakReference reference;

    SupplyFragmentQueryTag2$$EventBinder$1(SupplyFragmentQueryTag2$$EventBinder eventBinder, WeakReference weak) {
        binder = eventBinder;
        reference = weak;
    }

    @Override
    public void call(Object obj) {
        // A non-SupplyOptionEntity argument throws ClassCastException here.
        SupplyOptionEntity supplyOptionEntity = (SupplyOptionEntity) obj;
        onDataChange(supplyOptionEntity);
    }

    public void onDataChange(SupplyOptionEntity supplyOptionEntity) {
        // When a Robust patch reports this call as supported, the patch has handled it and the
        // body below is skipped.
        if (PatchProxy.proxy(new Object[]{supplyOptionEntity}, this, changeQuickRedirect, false, 6120,
                new Class[]{SupplyOptionEntity.class}, void.class).isSupported) {
            return;
        }
        // The fragment may already be collected; the update is then dropped.
        if (reference.get() != null) {
            ((SupplyFragmentQueryTag2) reference.get()).dataChange(supplyOptionEntity);
        }
    }
}
