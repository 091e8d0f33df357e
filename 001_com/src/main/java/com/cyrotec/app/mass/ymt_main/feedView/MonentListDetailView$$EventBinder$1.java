/*
 * Rx Action1 that passes each Integer event to gifHandler on a MonentListDetailView reached only
 * through a weak reference, so the subscription does not keep the view alive.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MonentListDetailView$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MonentListDetailView$$EventBinder eventBinder;
    final WeakReference viewRef;

    MonentListDetailView$$EventBinder$1(MonentListDetailView$$EventBinder eventBinder, WeakReference weakReference) {
        this.eventBinder = eventBinder;
        this.viewRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // The untyped payload is cast, so a non-Integer value throws ClassCastException.
        onGifEvent((Integer) obj);
    }

    public void onGifEvent(Integer index) {
        // A supported Robust patch replaces the body below.
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 14167, new Class[]{Integer.class}, void.class).isSupported) {
            return;
        }
        // A cleared reference means the view was collected, and the event is dropped.
        if (this.viewRef.get() != null) {
            ((MonentListDetailView) this.viewRef.get()).gifHandler(index);
        }
    }
}
