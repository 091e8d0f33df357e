/*
 * Passes every emitted object, unchanged and uncast, to the onBackToTopActivity method of a weakly
 * held SearchVideosFragment, unless the PatchProxy redirect reports that it handled the call.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SearchVideosFragment$$EventBinder$2 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchVideosFragment$$EventBinder binder;
    final WeakReference reference;

    SearchVideosFragment$$EventBinder$2(SearchVideosFragment$$EventBinder searchFragment$$Eventbinder, WeakReference weakReference) {
        this.binder = searchFragment$$Eventbinder;
        this.reference = weakReference;
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 5679, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The weak reference lets the fragment be collected while subscribed; once cleared, events
        // are ignored instead of failing.
        if (this.reference.get() != null) {
            ((SearchVideosFragment) this.reference.get()).onBackToTopActivity(obj);
        }
    }
}
