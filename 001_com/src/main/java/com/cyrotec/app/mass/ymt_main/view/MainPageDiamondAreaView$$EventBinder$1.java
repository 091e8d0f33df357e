/*
 * Forwards each item from an Rx subscription to the view's getDynamicData, but only while the view
 * can still be reached.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageDiamondAreaView$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    final MainPageDiamondAreaView$$EventBinder binder;
    /**
     * Held weakly so that the subscription does not keep the view alive. Once the view has been
     * collected, items are dropped.
     */
    final WeakReference viewRef;

    MainPageDiamondAreaView$$EventBinder$1(MainPageDiamondAreaView$$EventBinder eventBinder, WeakReference weakReference) {
        this.binder = eventBinder;
        this.viewRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // The cast is unchecked, so an emitted item of any other type throws ClassCastException.
        onDynamicData((MainPageDataPageStructEntity) obj);
    }

    public void onDynamicData(MainPageDataPageStructEntity mainPageDataPageStructEntity) {
        // When a patch supports this method, PatchProxy runs the patch and the body below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{mainPageDataPageStructEntity}, this, changeQuickRedirect, false, 15901, new Class[]{MainPageDataPageStructEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.viewRef.get() != null) {
            ((MainPageDiamondAreaView) this.viewRef.get()).getDynamicData(mainPageDataPageStructEntity);
        }
    }
}
