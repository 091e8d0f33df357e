/*
 * Forwards each HashMap received as an RxJava Action1 to the MainPageTenBillionView held by a weak
 * reference, by calling its getDynamicData, and drops the map once that view has been collected.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.functions.Action1;

public class MainPageTenBillionView$$EventBinder$1 implements Action1<HashMap> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak, so this subscriber does not by itself keep the view from being garbage-collected.
     */
    final WeakReference reference;
    final MainPageTenBillionView$$EventBinder binder;

    MainPageTenBillionView$$EventBinder$1(MainPageTenBillionView$$EventBinder eventBinder, WeakReference weakReference) {
        this.binder = eventBinder;
        this.reference = weakReference;
    }

    public void call(HashMap hashMap) {
        this.dynamicChannelAction(hashMap);
    }

    public void dynamicChannelAction(HashMap hashMap) {
        // When a Robust patch supports this method, the patched code runs instead and the original
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{hashMap}, this, changeQuickRedirect, false, 16254, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null referent means the view was collected, so the map is ignored.
        if (reference.get() != null) {
            ((MainPageTenBillionView) reference.get()).getDynamicData(hashMap);
        }
    }
}
