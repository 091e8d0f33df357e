/*
 * Passes each event from an RxJava Action1 on to the getDynamicData method of a
 * MainPageBroadCastV3View. The view is held through a WeakReference, so this subscriber does not
 * keep it reachable. Once the view has been collected, events are dropped.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageBroadCastV3View$$EventBinder$1 implements Action1
{
  final MainPageBroadCastV3View$$EventBinder binder;
  final WeakReference viewRef;
  @Override
  public void call(Object event) {
    // The cast assumes every event is a MainPageDataPageStructEntity; any other type throws
    // ClassCastException here.
    onDynamicData((MainPageDataPageStructEntity) event);
  }

  MainPageBroadCastV3View$$EventBinder$1(final MainPageBroadCastV3View$$EventBinder binder,WeakReference viewRef) {
    this.binder = binder;
    this.viewRef = viewRef;
  }

  public void onDynamicData(MainPageDataPageStructEntity data) {
    // When a Robust patch is installed for this method, the patched code runs instead of the body
    // below.
    if(!PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15822, new Class[]{MainPageDataPageStructEntity.class}, Void.TYPE)) {
      // A null referent means the view was garbage-collected, so the data is discarded.
      if(viewRef.get()!=null)
        ((MainPageBroadCastV3View) viewRef.get()).getDynamicData(data);
    } else {
      PatchProxy.accessDispatchVoid(new Object[]{data}, this, changeQuickRedirect, false, 15822, new Class[]{MainPageDataPageStructEntity.class}, Void.TYPE);
    }
  }
  public static ChangeQuickRedirect changeQuickRedirect;

}
