/*
 * Forwards each Boolean event posted on the bus under the add-phone-book-result tag to
 * DynamicDetailActivity.onFollowResult on the main thread. The tag matches the @Receive annotation
 * on that method. The returned UnBinder holds the subscription, so whoever calls binding must
 * release it when the activity goes away.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class DynamicDetailActivity$$EventBinder implements IEventBinder<DynamicDetailActivity> {
    @Override
    public UnBinder binding(DynamicDetailActivity obj) {
        UnBinder unBinder = new UnBinder();
        // Held weakly so the subscription does not keep the activity alive; once it is collected,
        // events are dropped.
        WeakReference weakReference = new WeakReference(obj);
        unBinder.add(RxEvents.getInstance().asObservable(Boolean.class, "com.cyrotec.app.mass.ACTION_ADD_PHONE_BOOK_RESULT").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean bool) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakReference.get() != null) {
                    ((DynamicDetailActivity) weakReference.get()).onFollowResult(bool);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
