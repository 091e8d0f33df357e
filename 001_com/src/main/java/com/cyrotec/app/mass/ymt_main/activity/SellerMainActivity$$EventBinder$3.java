/*
 * Relays String events to SellerMainActivity.loadDynamicChannel through a weakly held activity
 * reference; call delegates to onDynamicChannel.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SellerMainActivity$$EventBinder$3 implements Action1<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference val$activityRef;
    final SellerMainActivity$$EventBinder val$binder;

    SellerMainActivity$$EventBinder$3(SellerMainActivity$$EventBinder sellerMainActivity$$EventBinder, WeakReference weakReference) {
        this.val$binder = sellerMainActivity$$EventBinder;
        this.val$activityRef = weakReference;
    }

    public void call(String str) {
        onDynamicChannel(str);
    }

    public void onDynamicChannel(String str) {
        // The string goes to loadDynamicChannel as is, with no null or empty check here. Nothing
        // happens if a Robust patch claims the call or the activity is gone.
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 13150, new Class[]{String.class}, Void.TYPE).isSupported && this.val$activityRef.get() != null) {
            ((SellerMainActivity) this.val$activityRef.get()).loadDynamicChannel(str);
        }
    }
}
