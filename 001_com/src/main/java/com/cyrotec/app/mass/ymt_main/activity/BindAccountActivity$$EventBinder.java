/*
 * Subscribes a BindAccountActivity to BaseResp events posted on the event bus under the
 * "onWechatResp" tag. Delivery is moved to the Android main thread, and each response is forwarded
 * to the activity's onWechatResp. The activity is held only through a weak reference, and the
 * returned UnBinder holds the single subscription so the caller can cancel it later.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

// Binder for com.cyrotec.app.mass.ymt_main.activity.BindAccountActivity
public final class BindAccountActivity$$EventBinder implements IEventBinder<com.cyrotec.app.mass.ymt_main.activity.BindAccountActivity> {

    @Override
    public UnBinder binding(final com.cyrotec.app.mass.ymt_main.activity.BindAccountActivity target) {
        UnBinder unBinder = new UnBinder();
        // The subscriber captures only this weak reference, so a pending subscription does not
        // keep the activity strongly reachable.
        final WeakReference<com.cyrotec.app.mass.ymt_main.activity.BindAccountActivity> activityRef = new WeakReference<>(target);
        Subscription suber0;

        suber0 = RxEvents.getInstance().asObservable(BaseResp.class, new String[]{"onWechatResp"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResp>(){
                private void dispatch(BaseResp resp) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // If the activity has already been collected, the event is dropped.
                        if (activityRef.get() != null)
                                activityRef.get().onWechatResp(resp);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                }

                @Override
                public void call(BaseResp o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        dispatch(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                }
                }

        );
        // Adding the subscription here lets the caller cancel it through the returned UnBinder.
        unBinder.add(suber0);
        return unBinder;
    }
}
