/*
 * Routes each SearchFragmentEntity event to the fragment's onAladdinPost through a WeakReference,
 * silently dropping the event when the fragment has already been collected.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SearchSupplyFragment$$EventBinder$3 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference fragmentRef;
    final SearchSupplyFragment$$EventBinder outerBinder;

    SearchSupplyFragment$$EventBinder$3(SearchSupplyFragment$$EventBinder $outer, WeakReference weakReference) {
        this.outerBinder = $outer;
        this.fragmentRef = weakReference;
    }

    @Override
    public void call(Object o) {
        // An unchecked cast, so a payload of any other type fails here with ClassCastException and
        // never reaches the fragment.
        dispatchAladdinEntity((SearchFragmentEntity) o);
    }

    public void dispatchAladdinEntity(SearchFragmentEntity entry) {
        // A supported patch result means the patched code has handled the call, so the original
        // forwarding is skipped.
        if (PatchProxy.proxy(new Object[]{entry}, this, changeQuickRedirect, false, 5636, new Class[]{SearchFragmentEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.fragmentRef.get() != null) {
            ((SearchSupplyFragment) this.fragmentRef.get()).onAladdinPost(entry);
        }
    }
}
