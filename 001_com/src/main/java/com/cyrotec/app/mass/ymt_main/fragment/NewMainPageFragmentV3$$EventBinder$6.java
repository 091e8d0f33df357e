/*
 * Routes String events to the fragment's setLoginGuide through a weak reference, so the
 * subscription cannot outlive or pin the fragment. call is the typed entry point used by the
 * Action1 contract.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NewMainPageFragmentV3$$EventBinder$6 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3$$EventBinder binder;
    final WeakReference fragmentRef;

    NewMainPageFragmentV3$$EventBinder$6(NewMainPageFragmentV3$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    /**
     * Passes the string to setLoginGuide while the fragment is alive; otherwise the event is
     * ignored.
     */
    public void onShowLoginGuide(String param1String) {
        // Robust hook: a patch that handles this call returns isSupported and the body below does
        // not run.
        if (PatchProxy.proxy(new Object[]{param1String}, this, changeQuickRedirect, false, 14640, new Class[]{String.class}, void.class).isSupported)
            return;
        if (this.fragmentRef.get() != null)
            ((NewMainPageFragmentV3)this.fragmentRef.get()).setLoginGuide(param1String);
    }

    @Override
    public void call(Object param1Object) {
        // An event that is not a String throws ClassCastException at this cast instead of reaching
        // the fragment.
        onShowLoginGuide((String)param1Object);
    }
}
