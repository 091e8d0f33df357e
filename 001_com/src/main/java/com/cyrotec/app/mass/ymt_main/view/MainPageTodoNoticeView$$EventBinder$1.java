/*
 * Rx callback that passes each emitted page-structure entity to getDynamicData on a
 * MainPageTodoNoticeView held only through a weak reference, so this subscriber does not keep the
 * view alive.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageTodoNoticeView$$EventBinder$1 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;

    final MainPageTodoNoticeView$$EventBinder outerBinder;

    final WeakReference viewRef;

    MainPageTodoNoticeView$$EventBinder$1(MainPageTodoNoticeView$$EventBinder binder, WeakReference reference) {
        outerBinder = binder;
        viewRef = reference;
    }

    @Override
    public void call(Object obj) {
        // Unchecked cast: an emitted value of another type throws ClassCastException here.
        onDataChanged((MainPageDataPageStructEntity) obj);
    }

    public void onDataChanged(MainPageDataPageStructEntity entity) {
        // When the patch proxy reports the call as supported, this body is skipped and nothing is
        // forwarded.
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 16299, new Class[]{MainPageDataPageStructEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // If the view was garbage-collected, the entity is dropped silently.
        if (viewRef.get() != null) {
            ((MainPageTodoNoticeView) viewRef.get()).getDynamicData(entity);
        }
    }
}
