/*
 * Relays each SearchFragmentEntity this Action1 receives to the onDateChangeFragment method of a
 * SearchVideosFragment held only through a WeakReference: call casts the event and hands it to
 * dispatch.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SearchVideosFragment$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchVideosFragment$$EventBinder binder;
    final WeakReference reference;

    SearchVideosFragment$$EventBinder$1(SearchVideosFragment$$EventBinder searchFragment$$Eventbinder, WeakReference weakReference) {
        this.binder = searchFragment$$Eventbinder;
        this.reference = weakReference;
    }

    @Override
    public void call(Object obj) {
        // The cast throws ClassCastException if the stream emits anything other than a
        // SearchFragmentEntity.
        dispatch((SearchFragmentEntity) obj);
    }

    public void dispatch(SearchFragmentEntity searchFragmentEntity) {
        // When the proxy reports the call as supported, the redirect has handled it and the
        // fragment is never reached.
        if (PatchProxy.proxy(new Object[]{searchFragmentEntity}, this, changeQuickRedirect, false, 5678, new Class[]{SearchFragmentEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A cleared reference means the fragment was collected, so the event is dropped.
        if (this.reference.get() != null) {
            ((SearchVideosFragment) this.reference.get()).onDateChangeFragment(searchFragmentEntity);
        }
    }
}
