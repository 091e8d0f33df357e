/*
 * Subscribes a PopupWebViewShareDialog to the bus's String events tagged close_dialog and calls
 * its closeDialog with each tag; the returned UnBinder holds the subscription. The dialog is held
 * through a WeakReference, so the subscription does not keep it reachable, and events that arrive
 * after it is collected are ignored.
 */
package com.cyrotec.app.plugin.common.view;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 本类由系统自动生成，请不要修改此代码，否则可能导致功能紊乱~
 */
public final class PopupWebViewShareDialog$$EventBinder implements IEventBinder<PopupWebViewShareDialog> {
  @Override
  public UnBinder binding(final PopupWebViewShareDialog instance) {
    UnBinder binder = new UnBinder();
    final WeakReference<PopupWebViewShareDialog> soft_object = new WeakReference(instance);
    binder.add(RxEvents.getInstance().asObservable(String.class,"close_dialog").observeOn(Schedulers.immediate()).subscribe(new Action1(){
      public void __doCall(final String tag) {
        if(soft_object.get() != null)
          soft_object.get().closeDialog(tag);
      }
      @Override
      public void call(Object __args) {
        __doCall((String)__args);
      }
    }));
    return binder;
  }
}
