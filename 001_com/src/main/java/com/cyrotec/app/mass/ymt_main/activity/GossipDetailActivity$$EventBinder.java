/*
 * Subscribes a GossipDetailActivity to bus events tagged "pay_succ_notify_weex" that carry a Map,
 * and forwards each event on the Android main thread to onPaySucceeded. The returned UnBinder
 * holds the subscription so the caller can drop it.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class GossipDetailActivity$$EventBinder implements IEventBinder<GossipDetailActivity> {

    @Override
    public UnBinder binding(GossipDetailActivity target) {
        UnBinder unBinder = new UnBinder();
        // The listener holds the activity only weakly, so a pending subscription does not keep it
        // reachable.
        WeakReference<GossipDetailActivity> activityRef = new WeakReference<GossipDetailActivity>(target);
        unBinder.add(RxEvents.getInstance().asObservable(Map.class, "pay_succ_notify_weex")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map>() {
                    @Override
                    public void call(Map map) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // If the activity has already been collected, the event is dropped without
                        // effect.
                        if (null != activityRef.get()) {
                            activityRef.get().onPaySucceeded(map);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        return unBinder;
    }

}
