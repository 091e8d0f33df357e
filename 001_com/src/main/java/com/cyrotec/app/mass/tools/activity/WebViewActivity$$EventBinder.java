/*
 * Subscribes a WebViewActivity to String events tagged "start_do_pay_with_tcoin_callback" on the
 * shared RxEvents bus and forwards each one to onTcoinPayCallback. The activity is held only
 * through a weak reference, so the subscription does not keep a finished activity alive. The
 * returned UnBinder holds the subscription so the caller can release it later.
 */
package com.cyrotec.app.mass.tools.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class WebViewActivity$$EventBinder implements IEventBinder<WebViewActivity> {
  @Override
  public UnBinder binding(final WebViewActivity obj) {
    UnBinder unBinder = new UnBinder();
    final WeakReference<WebViewActivity> activityRef = new WeakReference<>(obj);
    // Schedulers.immediate() runs the callback on whichever thread posted the event, so
    // onTcoinPayCallback is not moved to the main thread here.
    unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[] {"start_do_pay_with_tcoin_callback"}).observeOn(Schedulers.immediate()).subscribe(
        new Action1() {
            public void onTagEvent(String callback) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Each event is dropped silently once the activity has been garbage collected.
                if (activityRef.get() != null) {
                  activityRef.get().onTcoinPayCallback(callback);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Object event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onTagEvent((String)event);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
    return unBinder;
  }
}
