/*
 * Delivers a SupplyOptionEntity event to the search supply list activity's onDateChange. The
 * activity is held only weakly, so the event is forwarded only while the activity still exists.
 */
package com.cyrotec.app.mass.supply.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * 供应搜索界面的事件观察者
 */
public class SearchSupplyListActivity$$EventBinder$3 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchSupplyListActivity$$EventBinder binder;
    final WeakReference activityRef;

    SearchSupplyListActivity$$EventBinder$3(SearchSupplyListActivity$$EventBinder searchSupplyListActivity$$EventBinder, WeakReference weakReference) {
        this.binder = searchSupplyListActivity$$EventBinder;
        this.activityRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // The raw event object must be a SupplyOptionEntity, or this cast throws
        // ClassCastException.
        dateChange((SupplyOptionEntity) obj);
    }

    public void dateChange(SupplyOptionEntity supplyOptionEntity) {
        // When the Robust PatchProxy handles the call, the method returns here and onDateChange is
        // not reached.
        if (PatchProxy.proxy(new Object[]{supplyOptionEntity}, this, changeQuickRedirect, false, 5317, new Class[]{SupplyOptionEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A cleared reference means the activity was collected, and the event is then silently
        // discarded.
        if (this.activityRef.get() != null) {
            ((SearchSupplyListActivity) this.activityRef.get()).onDateChange(supplyOptionEntity);
        }
    }
}
