/*
 * Rx action that passes a HashMap of dynamic data to a VSCategoryView held only through a weak
 * reference, so the event binding does not keep the view alive.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.functions.Action1;

public class VSCategoryView$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VSCategoryView$$EventBinder binder;
    final WeakReference viewRef;

    VSCategoryView$$EventBinder$1(VSCategoryView$$EventBinder object, WeakReference weakReference) {
        this.binder = object;
        this.viewRef = weakReference;
    }

    @Override
    public void call(Object object) {
        // Each emitted item is cast to HashMap; any other type throws ClassCastException here.
        handleDynamicData((HashMap) object);
    }

    public void handleDynamicData(HashMap hashMap) {
        if (PatchProxy.proxy(new Object[]{hashMap}, this, changeQuickRedirect, false, 14186, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        VSCategoryView view = (VSCategoryView) viewRef.get();
        // Once the view has been collected, the data is dropped without any effect.
        if (view != null) {
            view.getDynamicData(hashMap);
        }
    }
}
