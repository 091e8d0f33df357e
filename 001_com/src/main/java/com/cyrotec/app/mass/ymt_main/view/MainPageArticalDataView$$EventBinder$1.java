/*
 * Receives a MainPageDataPageStructEntity as an RxJava Action1 callback and passes it to a
 * MainPageArticalDataView held only through a weak reference. call casts its argument and
 * delegates to onDataReceived, which checks PatchProxy and then calls getDynamicData.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageArticalDataView$$EventBinder$1 implements Action1 {
    final MainPageArticalDataView$$EventBinder binder;
    final WeakReference viewRef;

    public static ChangeQuickRedirect changeQuickRedirect;


    MainPageArticalDataView$$EventBinder$1(MainPageArticalDataView$$EventBinder binderd, WeakReference viewReferenced) {
        binder = binderd;
        viewRef = viewReferenced;
    }

    @Override
    public void call(Object object) {
        onDataReceived((MainPageDataPageStructEntity) object);
    }

    public void onDataReceived(MainPageDataPageStructEntity entity) {
        // When the proxy reports the call as supported, its handling replaces this body and the
        // method returns early.
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15714, new Class[]{MainPageDataPageStructEntity.class},
                void.class).isSupported) {
            return;
        }
        // The view may already have been garbage-collected, so the entity is dropped when the
        // reference is empty.
        if (viewRef.get() != null) {
            ((MainPageArticalDataView) viewRef.get()).getDynamicData(entity);
        }
    }

}
