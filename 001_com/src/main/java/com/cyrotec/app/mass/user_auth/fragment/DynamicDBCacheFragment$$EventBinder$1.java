/*
 * Forwards a Boolean event to the fragment's onPayCallback while holding the fragment only through
 * a WeakReference, so this subscriber does not keep a finished fragment reachable. call casts the
 * untyped event and delegates; delivery is skipped once the fragment has been collected.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class DynamicDBCacheFragment$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment$$EventBinder binder;
    final WeakReference fragmentRef;

    DynamicDBCacheFragment$$EventBinder$1(DynamicDBCacheFragment$$EventBinder eventBinder, WeakReference fragmentRef) {
        binder = eventBinder;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void call(Object event) {
        // An event that is not a Boolean (or null) fails this cast with ClassCastException before
        // any check runs.
        onPayCallback((java.lang.Boolean)event);
    }

    public void onPayCallback(Boolean event) {
        // When PatchProxy reports the call as supported, the method returns here without touching
        // the fragment.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9790, new Class[]{Boolean.class}, void.class).isSupported) {
            return;
        }
        if(null!=fragmentRef.get()){
            ((DynamicDBCacheFragment)fragmentRef.get()).onPayCallback((java.lang.Boolean)event);
        }
    }
}
