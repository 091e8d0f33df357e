/*
 * Rx action that hands a String event to the fragment's onPageShown. It reaches the fragment only
 * through a WeakReference, so the subscription does not keep the fragment alive, and it ignores
 * the event once the fragment has been collected.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NewFarmerGroupFragment$$EventBinder$1 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    final NewFarmerGroupFragment$$EventBinder binder;
    final WeakReference fragmentRef;

    NewFarmerGroupFragment$$EventBinder$1(NewFarmerGroupFragment$$EventBinder newFarmerGroupFragment$$EventBinder, WeakReference weakReference) {
        this.binder = newFarmerGroupFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The cast assumes the event payload is a String. Any other payload type throws
        // ClassCastException.
        onShowComment((String) obj);
    }

    public void onShowComment(String str) {
        // When a Robust patch supplies this method, PatchProxy reports isSupported and the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 10284, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The reference is read once, so the null check and the call see the same object.
        NewFarmerGroupFragment fragment = (NewFarmerGroupFragment) this.fragmentRef.get();
        if (fragment != null) {
            fragment.onPageShown(str);
        }
    }
}
