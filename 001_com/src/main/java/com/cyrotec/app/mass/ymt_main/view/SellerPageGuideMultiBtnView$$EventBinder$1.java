/*
 * Receives page-structure data from an RxJava stream and hands it to a SellerPageGuideMultiBtnView
 * held only through a weak reference, so the subscription does not keep the view alive; call casts
 * each item and passes it to onDynamicData, which delivers it only while the view still exists.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SellerPageGuideMultiBtnView$$EventBinder$1 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SellerPageGuideMultiBtnView$$EventBinder binder;
    final WeakReference viewRef;

    SellerPageGuideMultiBtnView$$EventBinder$1(SellerPageGuideMultiBtnView$$EventBinder sellerPageGuideMultiBtnView, WeakReference weakReference) {
        binder = sellerPageGuideMultiBtnView;
        viewRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // Any emitted item that is not a MainPageDataPageStructEntity makes this cast throw
        // ClassCastException.
        onDynamicData((MainPageDataPageStructEntity) obj);
    }

    public void onDynamicData(final MainPageDataPageStructEntity data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16567, new Class[]{MainPageDataPageStructEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Once the view has been garbage-collected the data is dropped without error.
        if (viewRef.get() != null) {
            ((SellerPageGuideMultiBtnView) viewRef.get()).getDynamicData(data);
        }
    }
}
