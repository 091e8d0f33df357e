/*
 * Subscribes a SearchSpecialCardView to four string tags on the RxEvents bus and forwards each tag
 * it receives to the view's onEvent. Returns the UnBinder that owns the subscription, so the
 * caller can end it later.
 */
package com.cyrotec.app.plugin.common.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SearchSpecialCardView$$EventBinder implements IEventBinder<SearchSpecialCardView> {
  public UnBinder binding(final SearchSpecialCardView host) {
    UnBinder binder = new UnBinder();
    // The subscription holds the view only weakly, so the bus does not keep a discarded card
    // alive. Once the view is collected, events stop at the null check.
    final WeakReference<SearchSpecialCardView> weakView = new WeakReference<>(host);

    binder.add(RxEvents.getInstance().asObservable(String.class, new String[]{
            "AppActivityManagerAppBackgroundedEvent",
            "AppActivityManagerAppForegroundedEvent",
            "logout",
            "event_session_key_update"})
            .observeOn(Schedulers.immediate())
            .subscribe(new Action1<String>() {
              @Override
              public void call(String event) {
                // Instrumentation hooks bracket the forward, so sufRunMethod must stay after the
                // call to onEvent.
                NBSRunnableInstrumentation.preRunMethod(this);
                SearchSpecialCardView view = weakView.get();
                if (view != null) view.onEvent(event);
                NBSRunnableInstrumentation.sufRunMethod(this);
              }
            }));
    return binder;
  }
}
