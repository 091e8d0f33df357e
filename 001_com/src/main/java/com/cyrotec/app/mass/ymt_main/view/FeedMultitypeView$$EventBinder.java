/*
 * Subscribes a FeedMultitypeView to Integer events tagged "gif_home_feed_broadcast", delivered on
 * the Android main thread, and forwards each one to its gifHandler. The returned UnBinder holds
 * the subscription, so unbinding it stops delivery.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * ClassName : com.cyrotec.app.mass.ymt_main.view.FeedMultitypeView$$EventBinder
 *
 */
public final class FeedMultitypeView$$EventBinder implements IEventBinder<FeedMultitypeView> {

    @Override
    public UnBinder binding(final FeedMultitypeView obj) {
        UnBinder binder = new UnBinder();
        // Holding the view only weakly means the subscription does not keep it alive. Once the
        // view is collected, events are dropped.
        final WeakReference viewRef = new WeakReference<FeedMultitypeView>(obj);
        binder.add(RxEvents.getInstance().asObservable(Integer.class, new String[]{"gif_home_feed_broadcast"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            public void onGifBroadcast(Integer integer) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if(viewRef.get() != null){
                ((FeedMultitypeView) viewRef.get()).gifHandler(integer);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
            @Override
            public void call(Integer o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // call wraps onGifBroadcast, which checks the weak reference before forwarding.
                onGifBroadcast(o);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return binder;
    }
}
