/*
 * Subscribes a FaceOcrResultActivity to the "showOcrAuthResult" event on the RxEvents bus and
 * hands each posted FaceAuthTask to its onOcrAuthResult. The activity is held only through a
 * WeakReference, so an event that arrives after the activity has been collected is dropped. The
 * subscription is added to the returned UnBinder.
 */
package com.cyrotec.app.mass.user.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.ocr.FaceAuthTask;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class FaceOcrResultActivity$$EventBinder implements IEventBinder<FaceOcrResultActivity> {
    @Override
    public UnBinder binding(final FaceOcrResultActivity obj){
        UnBinder unBinder = new UnBinder();
        final WeakReference<FaceOcrResultActivity> activityRef = new WeakReference<FaceOcrResultActivity>(obj);
        unBinder.add(RxEvents.getInstance().asObservable(FaceAuthTask.class, "showOcrAuthResult")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<FaceAuthTask>() {
                    @Override
                    public void call(com.cyrotec.app.sdk.ocr.FaceAuthTask task) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // The reference is read again on every event, because the activity may
                        // have been collected since binding.
                        FaceOcrResultActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.onOcrAuthResult(task);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        return unBinder;
    }
}
