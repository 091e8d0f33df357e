/*
 * Forwards each HashMap event from an RxJava subscription to uploadCardStyle on a weakly held
 * RecyclerViewFragment, which must still be reachable when the event arrives.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.functions.Action1;

public class RecyclerViewFragment$$EventBinder$2 implements Action1 {

    final RecyclerViewFragment$$EventBinder binder;

    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference fragmentRef;

    RecyclerViewFragment$$EventBinder$2(RecyclerViewFragment$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void call(final Object event) {
        onUploadCardData((HashMap) event);
    }

    public void onUploadCardData(final HashMap event) {
        // When changeQuickRedirect holds a patch that supports this method, PatchProxy runs the
        // patched code and the original body below is skipped.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14703, new Class[]{HashMap.class}, Void.TYPE).isSupported) return;
        if (fragmentRef.get() != null) {
            ((RecyclerViewFragment) fragmentRef.get()).uploadCardStyle(event);
        }
    }
}
