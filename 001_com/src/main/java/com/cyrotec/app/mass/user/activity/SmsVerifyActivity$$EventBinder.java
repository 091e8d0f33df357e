/*
 * Subscribes the verify screen to WeChat responses posted on the RxEvents bus under the tag
 * "onWechatResp", the same tag as the activity's @Receive method. Events are delivered on the
 * Android main thread and passed to onWechatResp. The one subscription is added to the returned
 * UnBinder.
 */
package com.cyrotec.app.mass.user.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.android.schedulers.AndroidSchedulers;

public final class SmsVerifyActivity$$EventBinder implements IEventBinder<com.cyrotec.app.mass.user.activity.SmsVerifyActivity> {
    @Override
    public UnBinder binding(final com.cyrotec.app.mass.user.activity.SmsVerifyActivity object){
        final UnBinder binder = new UnBinder();
        // A weak reference lets the activity be collected while the subscription stays live;
        // events that arrive afterwards are dropped by the null check below.
        final java.lang.ref.WeakReference<com.cyrotec.app.mass.user.activity.SmsVerifyActivity> activityRef = new java.lang.ref.WeakReference<>(object);

            binder.add(RxEvents.getInstance().asObservable(com.tencent.mm.opensdk.modelbase.BaseResp.class, "onWechatResp").observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<com.tencent.mm.opensdk.modelbase.BaseResp>(){
                @Override
                public void call(com.tencent.mm.opensdk.modelbase.BaseResp resp){
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (activityRef.get() != null) {
                        activityRef.get().onWechatResp(resp);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }));

        return binder;
    }
}
