/*
 * Forwards a String event to the search supply list activity's onBackToTopInvisible handler. The
 * activity is held only through a WeakReference, so this observer does not keep it from being
 * collected. If the activity is already gone, the event is dropped without any effect.
 */
package com.cyrotec.app.mass.supply.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * 供应搜索界面的事件观察者
 */
public class SearchSupplyListActivity$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchSupplyListActivity$$EventBinder binder;
    final WeakReference activityRef;

    SearchSupplyListActivity$$EventBinder$1(SearchSupplyListActivity$$EventBinder searchSupplyListActivity$$EventBinder, WeakReference weakReference) {
        this.binder = searchSupplyListActivity$$EventBinder;
        this.activityRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // An event that is not a String makes this cast throw ClassCastException before any
        // handler runs.
        backToTopInvisible((String) obj);
    }

    public void backToTopInvisible(String className) {
        // If the Robust PatchProxy reports that a replacement handled this call, the method
        // returns without running its own body.
        if (PatchProxy.proxy(new Object[]{className}, this, changeQuickRedirect, false, 5315, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activityRef.get() != null) {
            ((SearchSupplyListActivity) this.activityRef.get()).onBackToTopInvisible(className);
        }
    }
}
