/*
 * Passes any event object unchanged to the fragment's onBackToTopActivity, reaching the fragment
 * through a WeakReference so the event is ignored once the fragment is gone.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SearchSupplyFragment$$EventBinder$2 implements Action1<Object> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak so a live subscription never keeps the fragment from being collected.
     */
    final WeakReference fragmentRef;
    final SearchSupplyFragment$$EventBinder outerBinder;

    SearchSupplyFragment$$EventBinder$2(SearchSupplyFragment$$EventBinder $outer, WeakReference weakReference) {
        this.outerBinder = $outer;
        this.fragmentRef = weakReference;
    }

    @Override
    public void call(Object o) {
        // If the Robust patch proxy handles this call, the forwarding below does not run at all.
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 5635, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delivered on the main thread, so onBackToTopActivity touches the RecyclerView directly.
        if (this.fragmentRef.get() != null) {
            ((SearchSupplyFragment) this.fragmentRef.get()).onBackToTopActivity(o);
        }
    }
}
