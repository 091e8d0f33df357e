/*
 * Turns String events from an RxJava stream into calls to the fragment's jumpLink. The fragment is
 * held weakly and resolved per event, and call casts the untyped payload before delegating.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NewMainPageFragmentV3$$EventBinder$4 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3$$EventBinder binder;
    final WeakReference fragmentRef;

    NewMainPageFragmentV3$$EventBinder$4(NewMainPageFragmentV3$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    /**
     * Routes the pushed link to jumpLink; nothing is opened once the fragment has been collected.
     */
    public void onDynamicDataChannelLink(String param1String) {
        // A Robust patch bound to changeQuickRedirect may intercept this call, in which case the
        // link handling below is skipped.
        if (PatchProxy.proxy(new Object[]{param1String}, this, changeQuickRedirect, false, 14638, new Class[]{String.class}, void.class).isSupported)
            return;
        if (this.fragmentRef.get() != null)
            ((NewMainPageFragmentV3)this.fragmentRef.get()).jumpLink(param1String);
    }

    @Override
    public void call(Object param1Object) {
        // Only String payloads are valid. Any other type throws ClassCastException here, and null
        // is forwarded unchanged.
        onDynamicDataChannelLink((String)param1Object);
    }
}
