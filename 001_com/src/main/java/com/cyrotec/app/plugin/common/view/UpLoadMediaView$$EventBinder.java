/*
 * Subscribes an UpLoadMediaView to two event-bus tags and returns one UnBinder that holds both
 * subscriptions, so one unbind() ends them. Each handler reaches the view only through a
 * WeakReference and passes the Intent to onDelVideo or onDelVideo2. Once the view has been
 * collected, a handler does nothing.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class UpLoadMediaView$$EventBinder implements IEventBinder<UpLoadMediaView> {
    @Override
    public UnBinder binding(final UpLoadMediaView view) {
        UnBinder unBinder = new UnBinder();
        // With the weak reference, these long-lived subscriptions do not keep the view in memory.
        // Both handlers read it again on every event.
        WeakReference viewRef = new WeakReference(view);
        // Delivery is on the main thread because onDelVideo edits the shared item list and
        // notifies the adapters.
        unBinder.add(RxEvents.getInstance().asObservable(Intent.class, new String[]{"action_deletePublishVideo"}).observeOn(AndroidSchedulers.mainThread()).subscribe((Action1)(new Action1() {
            @Override
            public void call(Object event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                this.onEvent((Intent)event);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            public void onEvent(Intent intent) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if(viewRef.get() != null) {
                    ((UpLoadMediaView)viewRef.get()).onDelVideo(intent);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        })));
        // This tag uses the sticky stream on the immediate scheduler, so onDelVideo2 runs on the
        // emitting thread. The view removes this sticky tag when detached.
        unBinder.add(RxEvents.getInstance().asObservableSticky(Intent.class, new String[]{"action_deletePublishVideo2"}).observeOn(Schedulers.immediate()).subscribe((Action1)(new Action1() {
            @Override
            public void call(Object event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                this.onEvent((Intent)event);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            public void onEvent(Intent intent) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if(viewRef.get() != null) {
                    ((UpLoadMediaView)viewRef.get()).onDelVideo2(intent);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        })));
        return unBinder;
    }
}
