/*
 * Hands a String event to the search supply list activity's onPageTips. The activity is held
 * weakly and is looked up on each event. Nothing happens once the activity has been collected.
 */
package com.cyrotec.app.mass.supply.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * 供应搜索界面的事件观察者
 */
public class SearchSupplyListActivity$$EventBinder$4 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchSupplyListActivity$$EventBinder binder;
    final WeakReference activityRef;

    SearchSupplyListActivity$$EventBinder$4(SearchSupplyListActivity$$EventBinder searchSupplyListActivity$$EventBinder, WeakReference weakReference) {
        this.binder = searchSupplyListActivity$$EventBinder;
        this.activityRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // The cast throws ClassCastException for any event that is not a String.
        pageTipsAble((String) obj);
    }

    public void pageTipsAble(String str) {
        // The method returns early when a Robust replacement reports that it handled the call.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 5318, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activityRef.get() != null) {
            ((SearchSupplyListActivity) this.activityRef.get()).onPageTips(str);
        }
    }
}
