/*
 * Rx action that hands a Map event to the fragment's updateCustomerId. It reaches the fragment
 * through a WeakReference and ignores the event if the fragment has been collected.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.functions.Action1;

public class NewFarmerGroupFragment$$EventBinder$3 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    final NewFarmerGroupFragment$$EventBinder binder;
    final WeakReference fragmentRef;

    NewFarmerGroupFragment$$EventBinder$3(NewFarmerGroupFragment$$EventBinder newFarmerGroupFragment$$EventBinder, WeakReference weakReference) {
        this.binder = newFarmerGroupFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The payload is cast to a raw Map. A payload of any other type throws ClassCastException
        // before the fragment is touched.
        onFocusCallback((Map) obj);
    }

    public void onFocusCallback(Map map) {
        // When a Robust patch handles this method, isSupported is true and the original body does
        // not run.
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 10286, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.fragmentRef.get() != null) {
            ((NewFarmerGroupFragment) this.fragmentRef.get()).updateCustomerId(map);
        }
    }
}
