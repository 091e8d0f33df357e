/*
 * Relays Boolean events to SellerMainActivity.showMineRed through a weakly held activity
 * reference; call delegates to onMineNumber, which performs the checks.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Forwards "tab_seller_mine_number" booleans to showMineRed while the weakly held activity
 * is alive.
 */
public class SellerMainActivity$$EventBinder$5 implements Action1<Boolean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference val$activityRef;
    final SellerMainActivity$$EventBinder val$binder;

    SellerMainActivity$$EventBinder$5(SellerMainActivity$$EventBinder sellerMainActivity$$EventBinder, WeakReference weakReference) {
        this.val$binder = sellerMainActivity$$EventBinder;
        this.val$activityRef = weakReference;
    }

    public void call(Boolean bool) {
        onMineNumber(bool);
    }

    public void onMineNumber(Boolean bool) {
        // The Boolean is never unboxed here, so a null value reaches showMineRed unchanged.
        // Delivery is skipped if a Robust patch handles the call or the activity was collected.
        if (!PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 13152, new Class[]{Boolean.class}, Void.TYPE).isSupported && this.val$activityRef.get() != null) {
            ((SellerMainActivity) this.val$activityRef.get()).showMineRed(bool);
        }
    }
}
