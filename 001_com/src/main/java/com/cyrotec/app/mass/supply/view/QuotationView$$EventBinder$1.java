/*
 * Forwards each Rx event to a QuotationView as an Integer via gifHandler, holding the view only
 * weakly so that a collected view is skipped.
 */
package com.cyrotec.app.mass.supply.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class QuotationView$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final QuotationView$$EventBinder eventBinder;
    /**
     * Weak so that this subscription does not keep the view alive.
     */
    final WeakReference viewRef;

    QuotationView$$EventBinder$1(QuotationView$$EventBinder eventBinder, WeakReference viewRef) {
        this.eventBinder = eventBinder;
        this.viewRef = viewRef;
    }

    @Override
    public void call(Object event) {
        // An event that is not an Integer throws ClassCastException here.
        this.onGifEvent((Integer) event);
    }

    public void onGifEvent(Integer scrollPosition) {
        // If a registered patch reports that it handled the call, the original body is skipped.
        if (PatchProxy.proxy(new Object[]{scrollPosition}, this, changeQuickRedirect, false, 5978,
                new Class[]{Integer.class}, void.class).isSupported) {
            return;
        }

        if (viewRef.get() != null) {
            ((QuotationView) viewRef.get()).gifHandler(scrollPosition);
        }

    }
}
