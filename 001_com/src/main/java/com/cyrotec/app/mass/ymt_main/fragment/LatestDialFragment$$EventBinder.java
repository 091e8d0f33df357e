/*
 * Subscribes a LatestDialFragment to the RxEvents "refresh_call_record" tag and passes each event
 * to its onCallRecordRefresh. The returned UnBinder holds the subscription so the caller can
 * cancel it.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class LatestDialFragment$$EventBinder implements IEventBinder<LatestDialFragment> {
    @Override
    public UnBinder binding(final LatestDialFragment srcObj) {
        UnBinder unBinder = new UnBinder();
        // Only a weak reference is captured, so the subscription does not keep the fragment alive;
        // events that arrive after it is collected are dropped by the null check.
        final WeakReference<LatestDialFragment> weakReference = new WeakReference(srcObj);
        RxEvents rxEvents = RxEvents.getInstance();
        String[] strArr = {"refresh_call_record"};
        unBinder.add(rxEvents.asObservable(Object.class, strArr).observeOn(Schedulers.immediate()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object obj) {
                    if (weakReference.get() != null) {
                        weakReference.get().onCallRecordRefresh(obj);
                    }
                }
            }));
        return unBinder;
    }

}
