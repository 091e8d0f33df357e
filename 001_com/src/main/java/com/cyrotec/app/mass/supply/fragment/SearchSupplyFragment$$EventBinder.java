/*
 * Connects a supply-list fragment to four event-bus tags and returns the subscriptions as one
 * UnBinder that the caller later unbinds. Each subscriber holds the fragment only through a weak
 * reference, so if the fragment has been collected the event is dropped instead of delivered. Two
 * tags are observed on whatever thread posts the event (Schedulers.immediate()), and two are moved
 * to the Android main thread before the handler runs.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SearchSupplyFragment$$EventBinder implements IEventBinder<SearchSupplyFragment> {

    @Override
    public UnBinder binding(final SearchSupplyFragment target) {
        UnBinder unBinder = new UnBinder();
        // One weak reference is shared by all four subscribers; every callback re-checks it, so a
        // pending subscription never keeps the fragment reachable.
        WeakReference<SearchSupplyFragment> ref = new WeakReference<>(target);
        // "date_change_fragment" runs on the posting thread, so onDateChangeFragment and the list
        // rebuild it triggers may run off the main thread; the fragment checks the looper before
        // touching the adapter for this reason.
        unBinder.add(RxEvents.getInstance().asObservable(SearchFragmentEntity.class, new String[]{"date_change_fragment"}).observeOn(Schedulers.immediate()).subscribe(new Action1<SearchFragmentEntity>() {
            public void onEvent(SearchFragmentEntity entity) {
                // The pre/suf calls bracket each handler body for timing hooks; call wraps
                // onEvent, so one event passes through both bracketed layers.
                NBSRunnableInstrumentation.preRunMethod(this);
                if (ref.get() != null) {
                    ref.get().onDateChangeFragment(entity);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(SearchFragmentEntity t) {
                NBSRunnableInstrumentation.preRunMethod(this);
                this.onEvent(t);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // Observed on the main thread because the handler scrolls the RecyclerView directly; the
        // payload type is Object and the fragment ignores its value.
        unBinder.add(RxEvents.getInstance().asObservable(Object.class, new String[]{"back_to_top_invisible_activity"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (ref.get() != null) {
                    ref.get().onBackToTopActivity(event);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // Like "date_change_fragment", this subscription has no thread hop; the handler only
        // compares keys and re-posts.
        unBinder.add(RxEvents.getInstance().asObservable(SearchFragmentEntity.class, new String[]{"aladdin_post"}).observeOn(Schedulers.immediate()).subscribe(new Action1<SearchFragmentEntity>() {
            public void onEvent(SearchFragmentEntity entity) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (ref.get() != null) {
                    ref.get().onAladdinPost(entity);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(SearchFragmentEntity t) {
                NBSRunnableInstrumentation.preRunMethod(this);
                this.onEvent(t);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // The clicked list position is delivered on the main thread; the fragment records it with
        // a timestamp for its return-from-detail check.
        unBinder.add(RxEvents.getInstance().asObservable(Integer.class, new String[]{"out_to_detail"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            public void onEvent(Integer position) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (ref.get() != null) {
                    ref.get().onOutToDetail(position);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Integer t) {
                NBSRunnableInstrumentation.preRunMethod(this);
                this.onEvent(t);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // The fragment stores this in onStart and unbinds it in onStop, so these four handlers
        // fire only while the fragment is started.
        return unBinder;
    }

}
