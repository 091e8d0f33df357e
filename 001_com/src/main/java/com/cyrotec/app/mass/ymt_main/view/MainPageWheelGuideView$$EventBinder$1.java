/*
 * Receives page-structure data from an RxJava stream and passes it to a MainPageWheelGuideView
 * held through a weak reference, so the subscription does not keep the view alive. Once the view
 * has been collected, incoming data is dropped.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageWheelGuideView$$EventBinder$1 implements Action1<MainPageDataPageStructEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageWheelGuideView$$EventBinder binder;
    final WeakReference viewRef;

    MainPageWheelGuideView$$EventBinder$1(MainPageWheelGuideView$$EventBinder binder, WeakReference viewRef) {
        this.binder = binder;
        this.viewRef = viewRef;
    }

    public void call(MainPageDataPageStructEntity listPageStructEntity) {
        onDataReceived(listPageStructEntity);
    }

    /**
     * call delegates here. When the Robust patch proxy reports that it handled the call, the
     * original body is skipped.
     */
    public void onDataReceived(MainPageDataPageStructEntity listPageStructEntity) {
        if (PatchProxy.proxy(new Object[]{listPageStructEntity}, this, changeQuickRedirect, false, 16370, new Class[]{MainPageDataPageStructEntity.class}, void.class).isSupported) {
            return;
        }
        // A cleared reference means the view was garbage-collected, so nothing is updated.
        if (viewRef.get() != null) {
            ((MainPageWheelGuideView) viewRef.get()).getDynamicData(listPageStructEntity);
        }
    }
}
