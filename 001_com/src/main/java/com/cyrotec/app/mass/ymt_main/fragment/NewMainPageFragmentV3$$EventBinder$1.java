/*
 * Adapts an RxJava Action1 to the fragment's onEvent(String). The fragment is reached through a
 * weak reference, so a live subscription does not keep a destroyed fragment in memory.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NewMainPageFragmentV3$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3$$EventBinder binder;
    /**
     * Weak so that this binder never keeps the fragment alive. get() returns null once the
     * fragment has been collected, and the event is then dropped.
     */
    final WeakReference fragmentRef;

    NewMainPageFragmentV3$$EventBinder$1(NewMainPageFragmentV3$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    public void dispatchEvent(String param1String) {
        // If a Robust patch registered on changeQuickRedirect takes over this call, it reports
        // isSupported and the original body below is skipped.
        if (PatchProxy.proxy(new Object[]{param1String}, this, changeQuickRedirect, false, 14634, new Class[]{String.class}, void.class).isSupported)
            return;
        if (this.fragmentRef.get() != null)
            ((NewMainPageFragmentV3)this.fragmentRef.get()).onEvent(param1String);
    }

    @Override
    public void call(Object param1Object) {
        // The stream must emit Strings here. Any other payload type throws ClassCastException at
        // this cast.
        dispatchEvent((String)param1Object);
    }
}
