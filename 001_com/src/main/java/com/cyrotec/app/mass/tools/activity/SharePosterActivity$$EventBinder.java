/*
 * Subscribes a SharePosterActivity to "share_complete" String events on the RxEvents bus and hands
 * each one to its onShareComplete on the Android main thread. binding returns an UnBinder holding
 * that subscription so the caller can release it later.
 */
package com.cyrotec.app.mass.tools.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 事件 {@link RxEvents} 注册信息
 */
public final class SharePosterActivity$$EventBinder implements IEventBinder<SharePosterActivity> {
    /**
     * 为方法添加事件监听 {@link RxEvents}
     *
     * @return 返回事件监听的解绑对象 {@link UnBinder}
     */
    @Override
    public UnBinder binding(final SharePosterActivity target) {
        UnBinder unBinder = new UnBinder();
        // The weak reference keeps the subscription from holding the activity alive; dispatch
        // drops the event when the activity is already gone.
        final WeakReference<SharePosterActivity> activityRef = new WeakReference<>(target);
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{
                "share_complete"
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            public void dispatch(String s) {
                NBSRunnableInstrumentation.preRunMethod(this);
                SharePosterActivity activity = activityRef.get();
                if (activity != null) {
                    activity.onShareComplete(s);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(String s) {
                NBSRunnableInstrumentation.preRunMethod(this);
                dispatch(s);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
