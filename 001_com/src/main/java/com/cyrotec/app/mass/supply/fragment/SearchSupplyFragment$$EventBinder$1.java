/*
 * Forwards each SearchFragmentEntity event from an RxJava Action1 to the fragment's
 * onDateChangeFragment. The fragment is reached only through a WeakReference, so this subscriber
 * does not keep it alive, and an event arriving after the fragment has been collected is dropped.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SearchSupplyFragment$$EventBinder$1 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference fragmentRef;
    final SearchSupplyFragment$$EventBinder outerBinder;

    SearchSupplyFragment$$EventBinder$1(SearchSupplyFragment$$EventBinder $outer, WeakReference weakReference) {
        this.outerBinder = $outer;
        this.fragmentRef = weakReference;
    }

    @Override
    public void call(Object o) {
        // The unchecked cast throws ClassCastException for any payload other than a
        // SearchFragmentEntity, before the patch check runs.
        dispatchSearchEntity((SearchFragmentEntity) o);
    }

    public void dispatchSearchEntity(SearchFragmentEntity entry) {
        // When the Robust patch proxy reports the call as supported, the patched code has already
        // handled it and the original body is skipped.
        if (PatchProxy.proxy(new Object[]{entry}, this, changeQuickRedirect, false, 5634, new Class[]{SearchFragmentEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs on the posting thread (immediate scheduler), so onDateChangeFragment may run off the
        // main thread.
        if (this.fragmentRef.get() != null) {
            ((SearchSupplyFragment) this.fragmentRef.get()).onDateChangeFragment(entry);
        }
    }
}
