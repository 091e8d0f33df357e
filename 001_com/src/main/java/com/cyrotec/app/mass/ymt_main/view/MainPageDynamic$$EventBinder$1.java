/*
 * Forwards an RxJava event payload, as a HashMap, to a MainPageDynamic held only weakly, so the
 * subscription does not keep that view alive; a Robust patch hook may take over handling first.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.functions.Action1;

public class MainPageDynamic$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    final MainPageDynamic$$EventBinder binder;
    final WeakReference dynamicRef;

    MainPageDynamic$$EventBinder$1(MainPageDynamic$$EventBinder binder, WeakReference dynamicRef) {
        this.binder = binder;
        this.dynamicRef = dynamicRef;
    }

    @Override
    public void call(Object commentData) {
        // A payload that is not a HashMap throws ClassCastException here.
        handleDynamicData((HashMap) commentData);
    }

    public void handleDynamicData(HashMap data) {
        // When the hook reports support, the patched code handles the data and normal forwarding
        // is skipped.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15941, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // Once the view has been collected, the data is dropped.
        if (dynamicRef.get() != null) {
            ((MainPageDynamic) dynamicRef.get()).getDynamicData(data);
        }
    }
}
