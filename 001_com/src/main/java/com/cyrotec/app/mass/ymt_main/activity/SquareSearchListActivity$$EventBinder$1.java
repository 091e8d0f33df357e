/*
 * Passes an RxJava event carrying a moment id to the list activity's onMomentsRefresh. The
 * activity is held only through a WeakReference, so the subscription does not keep it alive, and
 * the event is dropped once the activity has been collected.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SquareSearchListActivity$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    SquareSearchListActivity$$EventBinder$1(SquareSearchListActivity$$EventBinder binder, WeakReference reference) {
        this.binder = binder;
        this.reference = reference;
    }

    @Override
    public void call(Object arg) {
        // The event payload must be a String; any other type makes this cast throw
        // ClassCastException.
        this.onRefreshEvent((java.lang.String) arg);
    }

    public void onRefreshEvent(java.lang.String momentId) {
        if (PatchProxy.proxy(new Object[]{momentId}, this, changeQuickRedirect, false, 13318, new Class[]{java.lang.String.class}, Void.TYPE).isSupported) {
            return;
        }

        // get() is called twice, so the activity is read again after the null check.
        if (this.reference.get() != null) {
            ((SquareSearchListActivity) this.reference
                    .get()).onMomentsRefresh(momentId);
        }
    }

    final SquareSearchListActivity$$EventBinder binder;
    final WeakReference reference;
}
