/*
 * Passes a SearchFragmentEntity event on to the search supply list activity's onDateChangeLoading.
 * The activity is reached through a WeakReference. If it has been collected, the event is ignored.
 * call only casts the raw event object, and dateChangeLoading does the forwarding.
 */
package com.cyrotec.app.mass.supply.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * 供应搜索界面的事件观察者
 */
public class SearchSupplyListActivity$$EventBinder$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchSupplyListActivity$$EventBinder binder;
    final WeakReference activityRef;

    SearchSupplyListActivity$$EventBinder$2(SearchSupplyListActivity$$EventBinder searchSupplyListActivity$$EventBinder, WeakReference weakReference) {
        this.binder = searchSupplyListActivity$$EventBinder;
        this.activityRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // The cast fails with ClassCastException for any event that is not a SearchFragmentEntity.
        dateChangeLoading((SearchFragmentEntity) obj);
    }

    public void dateChangeLoading(SearchFragmentEntity searchFragmentEntity) {
        // A Robust replacement that reports isSupported takes over, and the activity is not
        // called.
        if (PatchProxy.proxy(new Object[]{searchFragmentEntity}, this, changeQuickRedirect, false, 5316, new Class[]{SearchFragmentEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activityRef.get() != null) {
            ((SearchSupplyListActivity) this.activityRef.get()).onDateChangeLoading(searchFragmentEntity);
        }
    }
}
