/*
 * Routes a SearchFragmentEntity event to the search supply list activity's onAladdinPostRequest.
 * The activity is held through a WeakReference, so the call happens only while the activity has
 * not been collected. Casting happens in call, and the forwarding happens in aladdinPostRequest.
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
public class SearchSupplyListActivity$$EventBinder$6 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchSupplyListActivity$$EventBinder binder;
    final WeakReference activityRef;

    SearchSupplyListActivity$$EventBinder$6(SearchSupplyListActivity$$EventBinder searchSupplyListActivity$$EventBinder, WeakReference weakReference) {
        this.binder = searchSupplyListActivity$$EventBinder;
        this.activityRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // A ClassCastException is thrown here if the event is not a SearchFragmentEntity.
        aladdinPostRequest((SearchFragmentEntity) obj);
    }

    public void aladdinPostRequest(SearchFragmentEntity searchFragmentEntity) {
        // A Robust replacement that reports isSupported runs instead, and the forwarding below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{searchFragmentEntity}, this, changeQuickRedirect, false, 5320, new Class[]{SearchFragmentEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activityRef.get() != null) {
            ((SearchSupplyListActivity) this.activityRef.get()).onAladdinPostRequest(searchFragmentEntity);
        }
    }
}
