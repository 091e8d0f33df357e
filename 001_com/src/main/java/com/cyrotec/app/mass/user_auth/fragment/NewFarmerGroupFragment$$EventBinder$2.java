/*
 * Rx action that hands a String event to the fragment's hideLoadingGif. It reaches the fragment
 * through a WeakReference and drops the event once the fragment has been collected.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NewFarmerGroupFragment$$EventBinder$2 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    final NewFarmerGroupFragment$$EventBinder binder;
    final WeakReference fragmentRef;

    NewFarmerGroupFragment$$EventBinder$2(NewFarmerGroupFragment$$EventBinder newFarmerGroupFragment$$EventBinder, WeakReference weakReference) {
        this.binder = newFarmerGroupFragment$$EventBinder;
        this.fragmentRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The payload must be a String, or the cast throws ClassCastException.
        onDismissLoading((String) obj);
    }

    public void onDismissLoading(String str) {
        // A loaded Robust patch for this method runs instead, and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 10285, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing happens when the reference is empty, so events that arrive after the fragment is
        // gone are discarded.
        if (this.fragmentRef.get() != null) {
            ((NewFarmerGroupFragment) this.fragmentRef.get()).hideLoadingGif(str);
        }
    }
}
