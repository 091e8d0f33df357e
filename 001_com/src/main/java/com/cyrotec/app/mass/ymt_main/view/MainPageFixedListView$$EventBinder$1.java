/*
 * Forwards each MainPageDataPageStructEntity delivered to this Action1 callback on to a
 * MainPageFixedListView. The view is held only through a weak reference, so a view that has
 * already been collected is skipped.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageFixedListView$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference reference;
    final MainPageFixedListView$$EventBinder binder;

    MainPageFixedListView$$EventBinder$1(MainPageFixedListView$$EventBinder binder, WeakReference reference) {
        this.binder = binder;
        this.reference = reference;
    }

    @Override
    public void call(Object o) {
        // The cast throws ClassCastException if anything other than a MainPageDataPageStructEntity
        // is delivered.
        onDynamicData((MainPageDataPageStructEntity) o);
    }
    public void onDynamicData(MainPageDataPageStructEntity entity) {
        // When PatchProxy reports the call as supported, the rest of the body is skipped.
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15977, new Class[]{MainPageDataPageStructEntity.class}, void.class).isSupported) {
            return;
        }
        // The data is dropped once the view has been collected.
        if (this.reference.get() != null) {
            ((MainPageFixedListView) this.reference.get()).getDynamicData(entity);
        }
    }
}
