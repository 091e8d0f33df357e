/*
 * Subscribes a view to upload-state events tagged "notify_upload_state" and passes each State to
 * that view's notifyState on the Android main thread. The view is held only through a weak
 * reference, so the subscription does not keep it alive, and events that arrive after it is
 * collected are dropped. The returned UnBinder owns the subscription and must be unbound to stop
 * delivery.
 */
package com.cyrotec.app.plugin.common.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

 public final class ProgressView$$EventBinder implements IEventBinder<ProgressView> {

    @Override
    public UnBinder binding(final ProgressView view) {
        UnBinder unBinder = new UnBinder();
        final WeakReference<ProgressView> viewRef = new WeakReference<>(view);
        unBinder.add(
                RxEvents.getInstance()
                        .asObservable(State.class, new String[]{"notify_upload_state"})
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<State>() {
                            @Override
                            public void call(State state) {
                                // The instrumentation enter and exit hooks bracket each delivery,
                                // and the exit hook runs even when the view is already gone.
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (viewRef.get() != null) {
                                    viewRef.get().notifyState(state);
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }));
        return unBinder;
    }
}
