/*
 * Receives a bus event, takes it as a String and passes it to the fragment's onMomentsRefresh, but
 * only while the fragment is still reachable through a weak reference, so a collected fragment
 * simply misses the event.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SquareHeadMomentsFragment$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SquareHeadMomentsFragment$$EventBinder binder;

    /**
     * Held weakly so this subscriber does not keep the fragment from being collected.
     */
    final WeakReference fragmentRef;

    SquareHeadMomentsFragment$$EventBinder$1(SquareHeadMomentsFragment$$EventBinder eventBinder, WeakReference reference) {
        this.binder = eventBinder;
        this.fragmentRef = reference;
    }

    @Override
    public void call(Object o) {
        this.onNotify((String)o);
    }

    public void onNotify(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14808, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.fragmentRef.get() != null) {
            ((SquareHeadMomentsFragment)this.fragmentRef.get()).onMomentsRefresh(msg);
        }
    }
}
