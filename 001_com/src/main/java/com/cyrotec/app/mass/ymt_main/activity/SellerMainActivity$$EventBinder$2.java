/*
 * Relays String events to SellerMainActivity.onEvent and holds the activity only through a
 * WeakReference, so this handler never pins it in memory. call delegates to onRefreshRed, which
 * does the forwarding.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SellerMainActivity$$EventBinder$2 implements Action1<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference val$activityRef;
    final SellerMainActivity$$EventBinder val$binder;

    SellerMainActivity$$EventBinder$2(SellerMainActivity$$EventBinder sellerMainActivity$$EventBinder, WeakReference weakReference) {
        this.val$binder = sellerMainActivity$$EventBinder;
        this.val$activityRef = weakReference;
    }

    public void call(String str) {
        onRefreshRed(str);
    }

    public void onRefreshRed(String str) {
        // Skipped when a Robust patch handles the call or the activity has been collected;
        // otherwise the string reaches onEvent unchanged.
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 13149, new Class[]{String.class}, Void.TYPE).isSupported && this.val$activityRef.get() != null) {
            ((SellerMainActivity) this.val$activityRef.get()).onEvent(str);
        }
    }
}
