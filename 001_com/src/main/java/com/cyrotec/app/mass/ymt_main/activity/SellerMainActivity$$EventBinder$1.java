/*
 * Relays a Boolean event to SellerMainActivity.onUpdateHost through a WeakReference, so that
 * holding this subscriber does not keep the activity alive. call hands the value straight to
 * onUpdateHost, which first gives any Robust patch in changeQuickRedirect the chance to take over.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Forwards "doUpdateHost" bus events to the activity's onUpdateHost; the activity is held
 * weakly, so the event is dropped once it is collected.
 */
public class SellerMainActivity$$EventBinder$1 implements Action1<Boolean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference val$activityRef;
    final SellerMainActivity$$EventBinder val$binder;

    SellerMainActivity$$EventBinder$1(SellerMainActivity$$EventBinder sellerMainActivity$$EventBinder, WeakReference weakReference) {
        this.val$binder = sellerMainActivity$$EventBinder;
        this.val$activityRef = weakReference;
    }

    public void call(Boolean bool) {
        onUpdateHost(bool);
    }

    public void onUpdateHost(Boolean bool) {
        // A patch that reports isSupported replaces this body entirely, so in that case the
        // activity is not called at all.
        if (!PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 13148, new Class[]{Boolean.class}, Void.TYPE).isSupported && this.val$activityRef.get() != null) {
            ((SellerMainActivity) this.val$activityRef.get()).onUpdateHost(bool);
        }
    }
}
