/*
 * Relays an RxJava event to GroundPlayerActivity.onShowMore. call casts the emitted object to
 * String, and handleShowMore forwards it only while the activity held by the WeakReference can
 * still be reached.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class GroundPlayerActivity$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    final GroundPlayerActivity$$EventBinder binder;

    /**
     * The activity is held weakly so this subscriber does not keep it alive; once it is collected,
     * later events are dropped.
     */
    final WeakReference reference;

    GroundPlayerActivity$$EventBinder$1(GroundPlayerActivity$$EventBinder binder, WeakReference weakReference) {
        this.binder = binder;
        this.reference = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        handleShowMore((String) obj);
    }

    public void handleShowMore(String event) {
        // Returns early when the Robust redirect reports the call as handled, or when the activity
        // is gone.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8684, new Class[]{String.class}, Void.TYPE).isSupported || this.reference.get() == null) {
            return;
        }
        ((GroundPlayerActivity) this.reference.get()).onShowMore(event);
    }
}
