/*
 * Receives page-structure entities from an RxJava subscription and forwards each one to a
 * MainPageCategory that is held only weakly, so this binder never keeps the category alive. call
 * casts the raw payload and hands it to dispatchData, which first lets the patch proxy take over
 * the call.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageCategory$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageCategory$$EventBinder binder;
    /**
     * Weak, so a category that has been collected is skipped instead of being retained by the
     * subscription.
     */
    final WeakReference categoryRef;

    MainPageCategory$$EventBinder$1(MainPageCategory$$EventBinder binder, WeakReference reference) {
        this.binder = binder;
        this.categoryRef = reference;
    }

    @Override
    public void call(Object data) {
        // A payload that is not a MainPageDataPageStructEntity fails here with ClassCastException.
        this.dispatchData((MainPageDataPageStructEntity)data);
    }

    public void dispatchData(MainPageDataPageStructEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15860, new Class[]{MainPageDataPageStructEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        // A cleared reference means the category is gone, so the entity is dropped.
        if (this.categoryRef.get() != null) {
            ((MainPageCategory)this.categoryRef.get()).getDynamicData(entity);
        }
    }
}
