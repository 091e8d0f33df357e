/*
 * Relays an untyped event to SellerMainActivity.onSurplusUpdate, reaching the activity only
 * through the WeakReference given at construction. Here call does the forwarding itself rather
 * than going through a named helper.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Forwards any payload from the "com.cyrotec.app.surplus" channel to onSurplusUpdate; the
 * Object type means the payload is not checked here.
 */
public class SellerMainActivity$$EventBinder$4 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference val$activityRef;
    final SellerMainActivity$$EventBinder val$binder;

    SellerMainActivity$$EventBinder$4(SellerMainActivity$$EventBinder sellerMainActivity$$EventBinder, WeakReference weakReference) {
        this.val$binder = sellerMainActivity$$EventBinder;
        this.val$activityRef = weakReference;
    }

    public void call(Object obj) {
        // A null payload is passed through too; the only gates are a Robust patch claiming the
        // call and the activity still being reachable.
        if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 13151, new Class[]{Object.class}, Void.TYPE).isSupported && this.val$activityRef.get() != null) {
            ((SellerMainActivity) this.val$activityRef.get()).onSurplusUpdate(obj);
        }
    }
}
