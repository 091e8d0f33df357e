/*
 * Forwards each event from an Rx stream, cast to a HashMap, to a MainPageAViewItem that it holds
 * only through a weak reference.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.functions.Action1;

public class MainPageAViewItem$$EventBinder$1 implements Action1 {
  public static ChangeQuickRedirect changeQuickRedirect;


  final MainPageAViewItem$$EventBinder binder;


  final WeakReference reference;


  MainPageAViewItem$$EventBinder$1(MainPageAViewItem$$EventBinder binder, WeakReference reference) {
    this.binder = binder;
    this.reference = reference;
  }


  @Override
  public void call(Object event) {
    // An event that is not a HashMap fails this cast with a ClassCastException.
    onDynamicDataChanged((HashMap<String, Object>) event);
  }


  public void onDynamicDataChanged(HashMap map) {
    // When a Robust patch is active for this method, the patch runs instead and the forwarding
    // below is skipped.
    if(PatchProxy.proxy(new Object[]{map},this,changeQuickRedirect,false,15688, new Class[]{HashMap.class},Void.TYPE).isSupported) return; 
    MainPageAViewItem view = (MainPageAViewItem) reference.get();
    // The view may already have been collected; the event is then dropped.
    if (view != null) view.getDynamicData(map);
  }
}
