/*
 * Forwards each RxJava event, a HashMap of dynamic data, to a MainPageVerticalAreaView held only
 * weakly, so the subscription never keeps the view alive; events after collection are dropped.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.functions.Action1;

public class MainPageVerticalAreaView$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    final MainPageVerticalAreaView$$EventBinder binder;
    final WeakReference viewRef;

    MainPageVerticalAreaView$$EventBinder$1(MainPageVerticalAreaView$$EventBinder paramXXXEventBinder, WeakReference paramWeakReference) {
        this.binder = paramXXXEventBinder;
        this.viewRef = paramWeakReference;
    }

    @Override
    public void call(Object paramObject) {
        // Unchecked cast: any non-HashMap payload throws ClassCastException here.
        onDynamicDataChanged((HashMap<String, Object>) paramObject);
    }

    public void onDynamicDataChanged(HashMap<String, Object> data) {
        // If a patch replacement is installed, it has handled the call and forwarding is skipped.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16358, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }

        if (this.viewRef.get() != null) {
            ((MainPageVerticalAreaView) this.viewRef.get()).getDynamicData(data);
        }
    }
}
