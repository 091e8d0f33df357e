/*
 * Subscribes a PageConfigManager to JSONObject events tagged "universal_config_update" on the
 * RxEvents bus and passes each payload to its onConfigUpdate. The target is held only through a
 * WeakReference, so the subscription does not keep it alive, and events that arrive after it is
 * collected are dropped. The returned UnBinder holds the subscription so that it can be released.
 */
package com.cyrotec.app.plugin.common.manager;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class PageConfigManager$$EventBinder implements IEventBinder<PageConfigManager> {
    @Override
    public UnBinder binding(final PageConfigManager target) {
        UnBinder unBinder = new UnBinder();
        final WeakReference weakRef = new WeakReference(target);
        // Schedulers.immediate() runs the handler on whichever thread posted the event, with no
        // thread hop.
        unBinder.add(RxEvents.getInstance().asObservable(JSONObject.class, new String[]{"universal_config_update"}).observeOn(Schedulers.immediate()).subscribe(new Action1<JSONObject>() {
            public void dispatch(JSONObject json) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakRef.get() != null) {
                    ((PageConfigManager) weakRef.get()).onConfigUpdate(json);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(JSONObject json) {
              NBSRunnableInstrumentation.preRunMethod(this);
        dispatch(json);
              NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
