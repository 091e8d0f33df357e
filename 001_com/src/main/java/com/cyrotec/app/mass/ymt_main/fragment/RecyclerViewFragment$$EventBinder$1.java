/*
 * Forwards each Integer event from an RxJava subscription to scrollToTopV2 on a weakly held
 * RecyclerViewFragment, unless an installed Robust patch takes over the call.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class RecyclerViewFragment$$EventBinder$1 implements Action1 {

    final RecyclerViewFragment$$EventBinder binder;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak so the subscription never keeps the fragment alive; once the fragment is collected,
     * events are dropped.
     */
    final WeakReference fragmentRef;

    RecyclerViewFragment$$EventBinder$1(RecyclerViewFragment$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void call(final Object xLarge) {
        // An event that is not an Integer throws ClassCastException here; a null event passes
        // through the cast.
        onSetTop((Integer) xLarge);
    }

    public void onSetTop(final Integer xLarge) {
        if (PatchProxy.proxy(new Object[]{xLarge}, this, changeQuickRedirect, false, 14702, new Class[]{Integer.class}, Void.TYPE).isSupported) return;
        if (fragmentRef.get() != null) {
            ((RecyclerViewFragment) fragmentRef.get()).scrollToTopV2(xLarge);
        }
    }
}
