/*
 * Subscribes a CommonSettingsActivity to the event bus for the "upload_file_result_changed" tag
 * and passes each event to its onUploadFileResultChanged handler on the Android main thread. The
 * activity is held only through a weak reference, so the subscription does not keep it alive. The
 * returned UnBinder holds the subscription so the caller can end it.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class CommonSettingsActivity$$EventBinder implements IEventBinder<CommonSettingsActivity> {
  @Override
  public UnBinder binding(final CommonSettingsActivity _object) {
    final UnBinder unBinder = new UnBinder();
    final WeakReference<CommonSettingsActivity> weakActivity = new WeakReference<>(_object);
    unBinder.add(RxEvents.getInstance().asObservable(Object.class, new String[]{"upload_file_result_changed"}).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Object>() {
              @Override
              public void call(Object $$data) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Events that arrive after the activity has been collected are dropped without any
                // call.
                if (weakActivity.get() != null) {
                  weakActivity.get().onUploadFileResultChanged($$data);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
              }
            }));
    return unBinder;
  }
}
