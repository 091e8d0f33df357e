/*
 * Forwards an RxJava Action1 event to the fragment's onPayWithTcoinCallback, casting the payload
 * to Boolean. The fragment is held only through a WeakReference, so the subscription does not keep
 * a finished fragment from being collected.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class DynamicNewDBCacheFragment$$EventBinder$1 implements Action1 {

	public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicNewDBCacheFragment$$EventBinder binder;

    final WeakReference fragmentRef;

    DynamicNewDBCacheFragment$$EventBinder$1(DynamicNewDBCacheFragment$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    /**
     * A payload that is not a Boolean throws ClassCastException here; a null payload is passed on
     * as null.
     */
    @Override public void call(Object o) {
    	onPayWithTcoinCallback((Boolean) o);
    }

    public void onPayWithTcoinCallback(Boolean success){
		// When PatchProxy reports the call as supported, the replacement handles it and the
		// fragment is not notified.
		if (PatchProxy.proxy(new Object[]{success}, this, changeQuickRedirect, false, 9965, new Class[]{Boolean.class}, Void.TYPE).isSupported){
			return;
		}

    	// Once the fragment has been collected, the event is dropped without any error.
    	if(fragmentRef.get() != null) {
			((DynamicNewDBCacheFragment) fragmentRef.get()).onPayWithTcoinCallback(success);
    	}
    }
}
