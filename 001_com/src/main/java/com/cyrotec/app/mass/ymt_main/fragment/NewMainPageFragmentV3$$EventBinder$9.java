/*
 * Relays Integer events to the fragment's subScribeScrolltoPosition. It reaches the fragment
 * through a weak reference, so events arriving after the fragment is collected are dropped rather
 * than keeping it alive.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NewMainPageFragmentV3$$EventBinder$9 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3$$EventBinder binder;
    final WeakReference fragmentRef;

    NewMainPageFragmentV3$$EventBinder$9(NewMainPageFragmentV3$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    /**
     * Passes the value to subScribeScrolltoPosition while the fragment is alive; otherwise the
     * event is ignored.
     */
    public void onRefreshSubscribeList(Integer param1Integer) {
        // If a Robust patch is installed and handles this method, it returns early without
        // scrolling.
        if (PatchProxy.proxy(new Object[]{param1Integer}, this, changeQuickRedirect, false, 14643, new Class[]{Integer.class}, void.class).isSupported)
            return;
        if (this.fragmentRef.get() != null)
            ((NewMainPageFragmentV3)this.fragmentRef.get()).subScribeScrolltoPosition(param1Integer);
    }

    @Override
    public void call(Object param1Object) {
        // Only Integer payloads are accepted. Another type fails with ClassCastException, and null
        // is forwarded as null.
        onRefreshSubscribeList((Integer)param1Object);
    }
}
