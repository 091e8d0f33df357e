/*
 * Subscribes a VisiteSceneFragment to the "visite_scene_notify" event on the RxEvents bus and
 * passes each event object to its refreshCurrentPage. The returned UnBinder holds the
 * subscription, and the caller must unbind it to stop delivery. The fragment is held only through
 * a WeakReference, so the subscription does not keep it alive, and once the fragment is collected,
 * events are ignored.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class VisiteSceneFragment$$EventBinder implements IEventBinder<VisiteSceneFragment> {
    @Override
    public UnBinder binding(final VisiteSceneFragment object) {
        UnBinder unBinder = new UnBinder();
        final WeakReference weakReference = new WeakReference(object);
        // Schedulers.immediate runs the callback on whatever thread posts the event, so it does
        // not switch threads.
        unBinder.add(RxEvents.getInstance().asObservable(Object.class, new String[]{"visite_scene_notify"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakReference.get() != null) {
                    ((VisiteSceneFragment) weakReference.get()).refreshCurrentPage(object);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
