/*
 * Connects the fragment's event-bus handlers. binding subscribes to four tagged streams on the
 * shared RxEvents instance. Each subscriber casts the payload and forwards it to the matching
 * fragment method. The fragment is reached only through a weak reference, so once it is collected
 * each handler drops its events instead of keeping it alive. All four subscriptions go into one
 * UnBinder. The fragment obtains that binder in onCreate and unbinds it in onDestroy to stop
 * delivery.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <pre>
 * 类描述：rx事件绑定类. 生成文件.
 * </pre>
 */
public final class DynamicDBCacheFragment$$EventBinder implements IEventBinder<DynamicDBCacheFragment> {

    /**
     * The parameter only seeds the weak reference; no subscriber captures it directly, so the
     * returned binder never pins the fragment in memory.
     */
    @Override
    public UnBinder binding(final DynamicDBCacheFragment activity) {
        UnBinder binder = new UnBinder();
        final WeakReference<DynamicDBCacheFragment> fragmentRef = new WeakReference<>(activity);

        // Schedulers.immediate runs the handler synchronously on whatever thread posts the event.
        // Handlers that touch views therefore rely on the poster being on the UI thread.
        binder.add(RxEvents.getInstance().asObservable(Boolean.class, "start_do_pay_with_tcoin_callback")
            .observeOn(Schedulers.immediate())
            .subscribe(new Action1() {
                       @Override
                       public void call(Object eventResult) {
                           NBSRunnableInstrumentation.preRunMethod(this);
                           // The raw Action1 receives Object, so a payload of another type would
                           // throw ClassCastException at this cast.
                           handleEvent((Boolean) eventResult);
                           NBSRunnableInstrumentation.sufRunMethod(this);
                       }

                       public void handleEvent(Boolean isSucceed) {
                           NBSRunnableInstrumentation.preRunMethod(this);
                           // If the fragment has already been collected, the event is dropped;
                           // nothing is queued for later delivery.
                           if (fragmentRef.get() != null) {
                               fragmentRef.get()
                                   .onPayWithTcoinCallback(isSucceed);

                           }
                           NBSRunnableInstrumentation.sufRunMethod(this);
                       }
                   }));
        // The payload is a tab-type string; onRefreshDynamicList ignores values that do not match
        // its own tab.
        binder.add(RxEvents.getInstance().asObservable(String.class, "refresh_dynamic_list")
            .observeOn(Schedulers.immediate())
            .subscribe(new Action1() {
                       @Override
                       public void call(Object eventResult) {
                           NBSRunnableInstrumentation.preRunMethod(this);
                           handleEvent((String) eventResult);
                           NBSRunnableInstrumentation.sufRunMethod(this);
                       }

                       public void handleEvent(String event) {
                           NBSRunnableInstrumentation.preRunMethod(this);
                           if (fragmentRef.get() != null) {
                               fragmentRef.get()
                                   .onRefreshDynamicList(event);

                           }
                           NBSRunnableInstrumentation.sufRunMethod(this);
                       }
                   }));
        // The tab-type payload drives the recommended-follow counter up; onRecommendUserAdded
        // filters by tab.
        binder.add(RxEvents.getInstance().asObservable(String.class, "add_recommend_user")
            .observeOn(Schedulers.immediate())
            .subscribe(new Action1() {
                       @Override
                       public void call(Object eventResult) {
                           NBSRunnableInstrumentation.preRunMethod(this);
                           handleEvent((String) eventResult);
                           NBSRunnableInstrumentation.sufRunMethod(this);
                       }

                       public void handleEvent(String fragmentTabType) {
                           NBSRunnableInstrumentation.preRunMethod(this);
                           if (fragmentRef.get() != null) {
                               fragmentRef.get()
                                   .onRecommendUserAdded(fragmentTabType);

                           }
                           NBSRunnableInstrumentation.sufRunMethod(this);
                       }
                   }));
        // The counterpart of the add stream; onRecommendUserRemoved lowers the same counter for
        // the matching tab.
        binder.add(RxEvents.getInstance().asObservable(String.class, "remove_recommend_user")
            .observeOn(Schedulers.immediate())
            .subscribe(new Action1() {
                       @Override
                       public void call(Object eventResult) {
                           NBSRunnableInstrumentation.preRunMethod(this);
                           handleEvent((String) eventResult);
                           NBSRunnableInstrumentation.sufRunMethod(this);
                       }

                       public void handleEvent(String fragmentTabType) {
                           NBSRunnableInstrumentation.preRunMethod(this);
                           if (fragmentRef.get() != null) {
                               fragmentRef.get()
                                   .onRecommendUserRemoved(fragmentTabType);

                           }
                           NBSRunnableInstrumentation.sufRunMethod(this);
                       }
                   }));
        // The caller owns this binder and must unbind it; otherwise the four subscriptions stay
        // registered on the bus.
        return binder;
    }
}
