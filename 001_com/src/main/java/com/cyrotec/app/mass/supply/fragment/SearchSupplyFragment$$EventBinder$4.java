/*
 * Forwards an Integer event payload to the fragment's onOutToDetail, holding the fragment only
 * weakly so that events arriving after it is gone do nothing.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SearchSupplyFragment$$EventBinder$4 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference fragmentRef;
    final SearchSupplyFragment$$EventBinder outerBinder;

    SearchSupplyFragment$$EventBinder$4(SearchSupplyFragment$$EventBinder $outer, WeakReference weakReference) {
        this.outerBinder = $outer;
        this.fragmentRef = weakReference;
    }

    @Override
    public void call(Object o) {
        // A null payload passes this cast and reaches onOutToDetail as null, while any non-Integer
        // payload throws ClassCastException.
        dispatchOutToDetail((Integer) o);
    }

    public void dispatchOutToDetail(Integer index) {
        // When the patch proxy handles the call, the body below is skipped.
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 5637, new Class[]{Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.fragmentRef.get() != null) {
            ((SearchSupplyFragment) this.fragmentRef.get()).onOutToDetail(index);
        }
    }
}
