/*
 * Routes String events from an RxJava subscription into updatePublishData on a weakly held
 * RecyclerViewFragment, doing nothing when a patch handles the call or the fragment was collected.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class RecyclerViewFragment$$EventBinder$3 implements Action1 {

    final RecyclerViewFragment$$EventBinder binder;

    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference fragmentRef;

    RecyclerViewFragment$$EventBinder$3(RecyclerViewFragment$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void call(final Object event) {
        // An event of another type throws ClassCastException here, before the patch check in
        // onPublishResult runs.
        onPublishResult((String) event);
    }

    public void onPublishResult(final String event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14704, new Class[]{String.class}, Void.TYPE).isSupported) return;
        // Without this check, a collected fragment would lead to a NullPointerException when
        // updatePublishData is called on the null result.
        if (fragmentRef.get() != null) {
            ((RecyclerViewFragment) fragmentRef.get()).updatePublishData(event);
        }
    }
}
