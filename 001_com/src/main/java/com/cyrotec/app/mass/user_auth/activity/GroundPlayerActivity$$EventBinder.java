/*
 * Subscribes a GroundPlayerActivity to two bus events and collects both subscriptions in one
 * UnBinder, which the caller uses to release them. The activity is held only through a weak
 * reference, so each handler checks it and skips delivery once it has been collected.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.MessageBusinessEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class GroundPlayerActivity$$EventBinder implements IEventBinder<GroundPlayerActivity> {
    @Override
    public UnBinder binding(final GroundPlayerActivity activity) {
        UnBinder binder = new UnBinder();
        final WeakReference<GroundPlayerActivity> activityRef = new WeakReference<>(activity);
        // Schedulers.immediate runs onShowMore on whatever thread posted the "action_show_more"
        // string.
        binder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"action_show_more"}).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
            @Override
            public void call(String action) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (activityRef.get() != null) {
                    activityRef.get().onShowMore(action);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // "sendMsgOnNetBusiness" entities are moved to the Android main thread before
        // onBusinessMessage runs, whichever thread posted them.
        binder.add(RxEvents.getInstance().asObservable(MessageBusinessEntity.class, new String[]{"sendMsgOnNetBusiness"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MessageBusinessEntity>() {
            @Override
            public void call(MessageBusinessEntity entity) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (activityRef.get() != null) {
                    activityRef.get().onBusinessMessage(entity);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return binder;
    }
}
