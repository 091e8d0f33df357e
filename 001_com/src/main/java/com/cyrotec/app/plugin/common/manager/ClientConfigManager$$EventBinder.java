/*
 * Subscribes a ClientConfigManager to "universal_config_update" events carrying a JSONObject and
 * forwards each one to its onConfigUpdate method. The manager is reached only through a weak
 * reference, so events arriving after it has been collected are dropped. The returned UnBinder
 * holds the subscription.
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

public final class ClientConfigManager$$EventBinder implements IEventBinder<ClientConfigManager> {
    @Override
    public UnBinder binding(final ClientConfigManager in) {
        final UnBinder unbinder = new UnBinder();
        // The weak reference keeps the subscription from holding the manager alive; the null check
        // in the callback covers a collected manager.
        final WeakReference weakManager = new WeakReference(in);
        unbinder.add(RxEvents.getInstance().asObservable(JSONObject.class,
                new String[] { "universal_config_update" })
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject arg) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        final ClientConfigManager manager = (ClientConfigManager) weakManager.get();
                        if (manager != null) {
                            manager.onConfigUpdate(arg);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        return unbinder;
    }
}
