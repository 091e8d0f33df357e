/*
 * Forwards an Integer tab index from an rx Action1 to VSSupplyListView.onTabIndex, holding the
 * view only weakly so the binder does not keep it alive.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class VSSupplyListView$$EventBinder$1 implements Action1 {
 final WeakReference viewRef;
 final VSSupplyListView$$EventBinder binder;
 VSSupplyListView$$EventBinder$1(VSSupplyListView$$EventBinder binder, WeakReference viewRef) {
  this.binder = binder;
  this.viewRef = viewRef;
 }
 public static ChangeQuickRedirect changeQuickRedirect;
 public void dispatchTabIndex(java.lang.Integer index) {
  // When a Robust patch claims this method, the patch runs instead and the body below is skipped.
  if (PatchProxy.proxy(new Object[]{index},this,changeQuickRedirect,false,14229,new Class[]{java.lang.Integer.class}, Void.TYPE).isSupported){
    return;
  }
  if(viewRef.get() != null) {
   ((VSSupplyListView) viewRef.get()).onTabIndex(index);
  }
 }
 @Override
 public void call(Object index) {
  // A non-Integer value fails this cast with ClassCastException.
  dispatchTabIndex((java.lang.Integer)index);
 }
}
