/*
 * Forwards an RxJava Action1 event to the fragment's onRemoveRecommendUser, casting the payload to
 * String. The fragment is held through a WeakReference, so a live subscription does not keep it
 * from being collected.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class DynamicNewDBCacheFragment$$EventBinder$4 implements Action1 {

	public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicNewDBCacheFragment$$EventBinder binder;

    final WeakReference fragmentRef;

    DynamicNewDBCacheFragment$$EventBinder$4(DynamicNewDBCacheFragment$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    @Override public void call(Object o) {
    	// A non-String payload throws ClassCastException here; null passes through unchanged.
    	onRemoveRecommendUser((String) o);
    }

    public void onRemoveRecommendUser(String type){
		// When PatchProxy reports the call as supported, the body below is skipped and nothing is
		// forwarded.
		if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 9968, new Class[]{String.class}, Void.TYPE).isSupported){
			return;
		}

    	// Events that arrive after the fragment has been collected are dropped.
    	if(fragmentRef.get() != null) {
			((DynamicNewDBCacheFragment) fragmentRef.get()).onRemoveRecommendUser(type);
    	}
    }
}
