/*
 * Passes each event from an RxJava stream to a MainPageBBViewItem, which is held only weakly, by
 * handing the event's HashMap to its getDynamicData.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.functions.Action1;

public class MainPageBBViewItem$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The weak reference lets the item be collected while the subscription is still alive; after
     * that, events are dropped.
     */
    final WeakReference itemRef;
    final MainPageBBViewItem$$EventBinder binder;

    MainPageBBViewItem$$EventBinder$1(MainPageBBViewItem$$EventBinder binder, WeakReference weakref) {
        this.binder = binder;
        this.itemRef = weakref;
    }

    @Override
    public void call(Object event) {
        // Unchecked cast: an event that is not a HashMap throws ClassCastException here.
        onDataChanged((HashMap) event);
    }

    public void onDataChanged(HashMap map) {
        // If an installed Robust patch handles this method, the patch runs instead and the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 15744, new Class[]{HashMap.class},
                void.class).isSupported) {
            return;
        }
        if (this.itemRef.get() != null) {
            ((MainPageBBViewItem) this.itemRef.get()).getDynamicData(map);
        }
    }
}
