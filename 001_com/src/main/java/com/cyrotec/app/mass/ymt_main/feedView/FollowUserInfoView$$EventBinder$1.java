/*
 * Receives a Boolean event from an RxJava Action1 subscription and forwards it to the
 * FollowUserInfoView held through a weak reference, so the subscription never keeps the view
 * alive; once the view is collected, events are dropped.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class FollowUserInfoView$$EventBinder$1 implements Action1 {
   public static ChangeQuickRedirect changeQuickRedirect;
   final FollowUserInfoView$$EventBinder binder;
   final WeakReference viewRef;

   FollowUserInfoView$$EventBinder$1(FollowUserInfoView$$EventBinder binder, WeakReference viewRef) {
      this.binder = binder;
      this.viewRef = viewRef;
   }

   public void call(Object event) {
      // An event that is not a Boolean throws ClassCastException here.
      this.deliverResult((Boolean)event);
   }

   public void deliverResult(Boolean result) {
      if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 14131, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
         return;
      }
      FollowUserInfoView view = (FollowUserInfoView)this.viewRef.get();
      if (view != null) {
         view.doAddUserFromPhoneBook(result);
      }
   }
}
