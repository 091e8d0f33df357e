/*
 * Receives data-change events as an RxJava Action1 and hands each MainPageDataPageStructEntity to
 * the view's getDynamicData. The view is held only through a WeakReference, so this subscriber
 * does not keep the view alive.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageAdHorScrollviewV3View$$EventBinder$1 implements Action1 {
  public static ChangeQuickRedirect changeQuickRedirect;
  final WeakReference viewRef;
  final MainPageAdHorScrollviewV3View$$EventBinder binder;

  MainPageAdHorScrollviewV3View$$EventBinder$1(MainPageAdHorScrollviewV3View$$EventBinder _binder, WeakReference _viewRef) {
    this.binder = _binder;
    this.viewRef = _viewRef;
  }

  @Override
  public void call(Object params) {
    // Unchecked cast: a payload of any other type throws ClassCastException here.
    onDataChanged((MainPageDataPageStructEntity) params);
  }

  public void onDataChanged(MainPageDataPageStructEntity entity) {
    // When the patch proxy reports the call as supported, the method returns without running its
    // own body.
    if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15699, new Class[]{MainPageDataPageStructEntity.class}, Void.TYPE).isSupported) {
      return;
    }
    // Once the view has been collected, the event is dropped.
    if (viewRef.get() != null) {
      ((MainPageAdHorScrollviewV3View) viewRef.get()).getDynamicData(entity);
    }
  }
}
