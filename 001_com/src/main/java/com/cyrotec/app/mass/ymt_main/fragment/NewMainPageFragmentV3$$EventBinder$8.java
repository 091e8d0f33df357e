/*
 * Forwards String events to the fragment's setRockInvisible. The fragment is held through a weak
 * reference and looked up on each event, and call casts the raw payload before delegating.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NewMainPageFragmentV3$$EventBinder$8 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3$$EventBinder binder;
    final WeakReference fragmentRef;

    NewMainPageFragmentV3$$EventBinder$8(NewMainPageFragmentV3$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    /**
     * Passes the string to setRockInvisible while the fragment is alive; otherwise the event
     * is ignored.
     */
    public void onBannerInvisible(String param1String) {
        // Robust patch hook: a patch that reports isSupported handles the call, so the fragment is
        // not touched.
        if (PatchProxy.proxy(new Object[]{param1String}, this, changeQuickRedirect, false, 14642, new Class[]{String.class}, void.class).isSupported)
            return;
        if (this.fragmentRef.get() != null)
            ((NewMainPageFragmentV3)this.fragmentRef.get()).setRockInvisible(param1String);
    }

    @Override
    public void call(Object param1Object) {
        // Payloads must be Strings. Any other type throws ClassCastException here, and null is
        // passed through.
        onBannerInvisible((String)param1Object);
    }
}
