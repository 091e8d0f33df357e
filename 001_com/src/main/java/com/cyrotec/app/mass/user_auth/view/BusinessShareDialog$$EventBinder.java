/*
 * Subscribes a BusinessShareDialog to two event-bus streams, keyed by tag. String events tagged
 * "close_dialog" go to closeDialog on the thread that emits them. BaseResp events tagged
 * "onWechatResp" go to onWechatResult on the Android main thread. Both subscriptions are collected
 * in one UnBinder, so the caller can end them together.
 */
package com.cyrotec.app.mass.user_auth.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class BusinessShareDialog$$EventBinder implements IEventBinder<BusinessShareDialog> {

    @Override
    public UnBinder binding(BusinessShareDialog target) {
        UnBinder unbinder = new UnBinder();
        // Only a weak reference is captured, so the subscriptions do not keep the dialog alive.
        // When the reference has been cleared, the event is dropped.
        final WeakReference<BusinessShareDialog> ref = new WeakReference<BusinessShareDialog>(target);

        unbinder.add(RxEvents.getInstance()
                .asObservable(String.class,"close_dialog")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if( ref.get() != null){
                            ref.get().closeDialog(s);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        unbinder.add(RxEvents.getInstance()
                .asObservable(BaseResp.class,"onWechatResp")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResp>() {
                    @Override
                    public void call(BaseResp s) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if( ref.get() != null){
                            ref.get().onWechatResult(s);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // Both subscriptions stay active until the caller unbinds this UnBinder.
        return unbinder;
    }
}
