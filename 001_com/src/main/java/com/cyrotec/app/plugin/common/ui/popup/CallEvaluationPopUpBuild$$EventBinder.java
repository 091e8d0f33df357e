/*
 * Subscribes a CallEvaluationPopUpBuild to two RxEvents tags, payment success and popup dismissal,
 * and delivers each event on the Android main thread to onPaySuccResult or CallDismiss. Both
 * subscriptions go into one UnBinder that is returned, so a single unbind() releases them
 * together.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class CallEvaluationPopUpBuild$$EventBinder implements IEventBinder<CallEvaluationPopUpBuild> {

    @Override
    public UnBinder binding(final CallEvaluationPopUpBuild bind) {
        UnBinder binder = new UnBinder();
        // The callbacks hold only this weak reference, so the subscriptions never keep the popup
        // alive; once it is collected, the null checks below drop incoming events.
        final WeakReference<CallEvaluationPopUpBuild> buildRef = new WeakReference<>(bind);// 用弱引用来保证一定被回收


        binder.add(RxEvents.getInstance().asObservable(Map.class,  "pay_succ_notify_weex").observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map>() {
                    @Override
                    public void call(Map map) {
                        if (buildRef.get() != null) {
                            buildRef.get().onPaySuccResult(map);
                        }
                    }
                }));


        binder.add(RxEvents.getInstance().asObservable(Object.class,  "call_popup_dismiss").observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        if (buildRef.get() != null) {
                            buildRef.get().CallDismiss(object);
                        }
                    }
                }));

        return binder;
    }
}
