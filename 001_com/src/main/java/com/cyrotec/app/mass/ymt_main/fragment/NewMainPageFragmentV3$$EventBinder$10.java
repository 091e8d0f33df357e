/*
 * Forwards Boolean events from an RxJava stream to the fragment's getHideGuideTip. call is the
 * Action1 entry point: it casts the raw payload and delegates, and the fragment is looked up
 * through a weak reference each time.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NewMainPageFragmentV3$$EventBinder$10 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3$$EventBinder binder;
    final WeakReference fragmentRef;

    NewMainPageFragmentV3$$EventBinder$10(NewMainPageFragmentV3$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    /**
     * Hands the flag to getHideGuideTip while the fragment is alive; after collection, a late
     * event never reaches the fragment.
     */
    public void onHideGuideTips(Boolean param1Boolean) {
        // When a hot patch on changeQuickRedirect claims this call, the patch has already handled
        // it and this method returns without touching the fragment.
        if (PatchProxy.proxy(new Object[]{param1Boolean}, this, changeQuickRedirect, false, 14635, new Class[]{Boolean.class}, void.class).isSupported)
            return;
        if (this.fragmentRef.get() != null)
            ((NewMainPageFragmentV3)this.fragmentRef.get()).getHideGuideTip(param1Boolean);
    }

    @Override
    public void call(Object param1Object) {
        // A payload that is not a Boolean throws ClassCastException. A null payload passes the
        // cast and is handed on as null if the fragment is alive.
        onHideGuideTips((Boolean)param1Object);
    }
}
