/*
 * Receives events as an Rx Action1 and passes each one to refreshHistory on the
 * MainPageBrowseHistoryView held through a weak reference, so this subscriber does not keep that
 * view alive.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageBrowseHistoryView$$EventBinder$1 implements Action1<Object> {
   public static ChangeQuickRedirect changeQuickRedirect;
   final MainPageBrowseHistoryView$$EventBinder binder;
   final WeakReference viewRef;

   MainPageBrowseHistoryView$$EventBinder$1(MainPageBrowseHistoryView$$EventBinder binder, WeakReference viewRef) {
      this.binder = binder;
      this.viewRef = viewRef;
   }

   @Override
   public void call(Object event) {
      // When PatchProxy reports the call as supported, it returns here without touching the view.
      if(PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 15839, new Class[]{Object.class}, Void.TYPE).isSupported) {
         return;
      }

      // If the view has already been collected, the event is dropped.
      if(this.viewRef.get() != null) {
         ((MainPageBrowseHistoryView)this.viewRef.get()).refreshHistory(event);
      }

   }
}
