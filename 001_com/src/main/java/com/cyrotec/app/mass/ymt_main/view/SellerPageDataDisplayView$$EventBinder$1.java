/*
 * Rx callback that passes each received page-structure entity to a weakly held seller data view.
 * It casts the raw event object and calls the view's dynamic-data update only while the view is
 * still reachable.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SellerPageDataDisplayView$$EventBinder$1 implements Action1 {
   public static ChangeQuickRedirect changeQuickRedirect;
   final SellerPageDataDisplayView$$EventBinder binder;
   /**
    * Held weakly so this subscriber does not keep the view alive, which means it can be cleared at
    * any time.
    */
   final WeakReference viewRef;

   SellerPageDataDisplayView$$EventBinder$1(SellerPageDataDisplayView$$EventBinder binder, WeakReference viewRef) {
      this.binder = binder;
      this.viewRef = viewRef;
   }

   @Override
   public void call(Object data) {
      // The cast throws ClassCastException if the stream emits any other type.
      this.onDataReceived((MainPageDataPageStructEntity)data);
   }

   public void onDataReceived(MainPageDataPageStructEntity entity) {
      // The update is skipped when the patch proxy reports the call as supported, or when the view
      // has already been collected.
      if (!PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 16551, new Class[]{MainPageDataPageStructEntity.class}, Void.TYPE).isSupported && this.viewRef.get() != null) {
         ((SellerPageDataDisplayView)this.viewRef.get()).getDynamicData(entity);
      }

   }
}
