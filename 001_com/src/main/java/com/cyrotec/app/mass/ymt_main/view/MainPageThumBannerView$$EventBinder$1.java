/*
 * Forwards page-structure data events to a thumbnail banner view that is held only weakly, so the
 * subscription does not keep the view alive. Each event is cast in call and passed to the view's
 * getDynamicData.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageThumBannerView$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageThumBannerView$$EventBinder binder;
    /**
     * Weak reference to the target view, so a view that has been garbage-collected gets no events.
     */
    final WeakReference viewRef;

    MainPageThumBannerView$$EventBinder$1(MainPageThumBannerView$$EventBinder binder, WeakReference viewRef) {
        this.binder = binder;
        this.viewRef = viewRef;
    }

    public void onDataEvent(MainPageDataPageStructEntity event) {
        // If a Robust hot patch reports that it handles this call, the patched code replaces the
        // body here.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 16282, new Class[]{MainPageDataPageStructEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The view may already have been collected, and in that case the event is dropped.
        if (viewRef.get() != null) {
            ((MainPageThumBannerView) viewRef.get()).getDynamicData(event);
        }
    }

    @Override
    public void call(Object event) {
        // The cast throws ClassCastException for any event that is not a
        // MainPageDataPageStructEntity.
        onDataEvent((MainPageDataPageStructEntity) event);
    }
}
