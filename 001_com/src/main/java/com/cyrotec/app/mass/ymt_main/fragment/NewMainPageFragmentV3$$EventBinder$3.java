/*
 * Forwards Integer channel events to the fragment's mainPageStructUpdate overload that takes an
 * Integer. The event arrives through call, is cast, and reaches the fragment only if the weak
 * reference still resolves, so late events after the fragment is gone have no effect.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NewMainPageFragmentV3$$EventBinder$3 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3$$EventBinder binder;
    /**
     * Weak reference to the target fragment. It is read on every event, so collection at any time
     * simply stops delivery.
     */
    final WeakReference fragmentRef;

    NewMainPageFragmentV3$$EventBinder$3(NewMainPageFragmentV3$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    /**
     * Passes the channel value to mainPageStructUpdate while the fragment is alive; events that
     * arrive after collection are discarded.
     */
    public void onChannelChanged(Integer param1Integer) {
        // Robust hot-patch hook: if a patch handles the call, nothing below runs.
        if (PatchProxy.proxy(new Object[]{param1Integer}, this, changeQuickRedirect, false, 14637, new Class[]{Integer.class}, void.class).isSupported)
            return;
        if (this.fragmentRef.get() != null)
            ((NewMainPageFragmentV3)this.fragmentRef.get()).mainPageStructUpdate(param1Integer);
    }

    @Override
    public void call(Object param1Object) {
        // Casting to Integer picks the Integer overload of mainPageStructUpdate instead of the
        // entity one used by the sibling binder.
        onChannelChanged((Integer)param1Object);
    }
}
