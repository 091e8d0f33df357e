/*
 * Forwards each "dynamic_data" bus event to MainPageMyRecentsView.getDynamicData, as the
 * subscriber that bind registers. The view is reached through a weak reference, so an event that
 * arrives after the view was collected is dropped.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageMyRecentsView$$EventBinder$1 implements Action1 {
    final WeakReference viewReference;

    final MainPageMyRecentsView$$EventBinder binder;
    MainPageMyRecentsView$$EventBinder$1(MainPageMyRecentsView$$EventBinder binder,WeakReference viewReference){
        this.binder = binder;
        this.viewReference = viewReference;
    }
    @Override
    public void call(Object arg) {
        // The bus delivers untyped values; the cast holds because bind subscribes this action only
        // to the MainPageDataPageStructEntity stream.
        onDynamicData((MainPageDataPageStructEntity) arg);
    }
    public void onDynamicData(MainPageDataPageStructEntity entity){
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 16082, new Class[]{MainPageDataPageStructEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (viewReference.get()!=null){
            ((MainPageMyRecentsView)viewReference.get()).getDynamicData(entity);
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
