/*
 * Connects the search list activity to the app's RxEvents bus by subscribing one of its methods to
 * each of three tags: "date_change", "date_change_not_request" and "purchase_publish_success". The
 * activity is held only through a weak reference, so the subscriptions do not keep it alive. The
 * returned UnBinder owns all three subscriptions, and the activity unbinds it in onDestroy.
 */
package com.cyrotec.app.mass.supply.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 将RxBus事件分发到SearchListFlutterActivity的接收方法
 */
public final class SearchListFlutterActivity$$EventBinder implements IEventBinder<SearchListFlutterActivity> {
    @Override
    public UnBinder binding(final SearchListFlutterActivity t) {
        // Every subscription is added to this one UnBinder, so a single unbind call cancels all
        // three at once.
        UnBinder mUnBinder = new UnBinder();
        // The lambdas capture only this weak reference, not the activity itself, so a subscription
        // left on the bus cannot keep a finished activity in memory.
        final WeakReference<SearchListFlutterActivity> activityRef = new WeakReference<SearchListFlutterActivity>(t);
        mUnBinder.add(RxEvents.getInstance().asObservable(SupplyOptionEntity.class, new String[]{"date_change"})
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<SupplyOptionEntity>() {
                    @Override
                    public void call(SupplyOptionEntity mAdvanceFilter) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // If the activity has already been collected, the event is dropped without
                        // any call.
                        if (activityRef.get() != null) {
                            activityRef.get().onDateChange(mAdvanceFilter);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        mUnBinder.add(RxEvents.getInstance().asObservable(SupplyOptionEntity.class, new String[]{"date_change_not_request"})
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<SupplyOptionEntity>() {
                    @Override
                    public void call(SupplyOptionEntity mAdvanceFilter) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (activityRef.get() != null) {
                            activityRef.get().onDateChangeNotRequest(mAdvanceFilter);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // The payload type is Object, so any value posted under this tag reaches
        // onPurchasePublished.
        mUnBinder.add(RxEvents.getInstance().asObservable(Object.class, new String[]{"purchase_publish_success"})
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object jsonMap) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (activityRef.get() != null) {
                            activityRef.get().onPurchasePublished(jsonMap);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        return mUnBinder;
    }
}
