/*
 * Forwards every "notify_moments_refresh" String event from RxEvents to
 * SquareSearchListActivity.onMomentsRefresh. binding subscribes once and returns an UnBinder
 * holding that subscription, which the activity unbinds in onDestroy. The activity is held only
 * weakly, so the subscription does not keep it in memory; once it is collected, events are
 * dropped.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SquareSearchListActivity$$EventBinder implements IEventBinder<SquareSearchListActivity> {

    @Override
    public UnBinder binding(final SquareSearchListActivity activity) {
        UnBinder unBinder = new UnBinder();
        // 弱引用（可回收的引用）
        final WeakReference targetRef = new WeakReference<>(activity);

        // Schedulers.immediate() runs the handler on whatever thread posted the event, so the
        // activity callback sees the poster's thread.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"notify_moments_refresh"}).
                // 在这个观察者里,指定一个线程来执行
                        observeOn(Schedulers.immediate()).
                        subscribe(new Action1<Object>() {
                            public void deliver(String value) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                // 从弱应用中取出值
                                if (targetRef.get() != null)
                                    // 回调
                                    ((SquareSearchListActivity) targetRef.get()).onMomentsRefresh(value);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }

                            @Override
                            // 最终是回调这里来了.
                            public void call(Object value) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                deliver((String) value);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        })
        );

        return unBinder;
    }
}
