/*
 * Subscribes a SearchSupplyListActivity to six RxEvents tags and forwards each event, cast to its
 * payload type, to the matching handler method. The activity is held only through a WeakReference,
 * so the bus subscriptions do not keep it reachable, and a callback does nothing once it has been
 * collected. Every subscription goes into one UnBinder, which binding returns so they can all be
 * cancelled together.
 */
package com.cyrotec.app.mass.supply.activity;

import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SearchSupplyListActivity$$EventBinder implements IEventBinder<SearchSupplyListActivity> {
@Override
    public UnBinder binding(final SearchSupplyListActivity activity) {
    UnBinder unBinder = new UnBinder();
    // One raw WeakReference is shared by all six callbacks, and each callback re-reads get() and
    // casts, because the referent may be cleared between events.
    final WeakReference activityRef = new WeakReference(activity);
    // Schedulers.immediate() runs the handler on whatever thread posted the event, without
    // switching threads.
    unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"back_to_top_invisible"})
    .observeOn(Schedulers.immediate())
    .subscribe(new Action1() {
    @Override public void call(Object obj) {
            // When the activity is gone the event is simply dropped, not queued for later.
            if (activityRef.get() != null) {
                ((SearchSupplyListActivity) activityRef.get()).onBackToTopInvisible((String) obj);
            }
            }
    }));
    unBinder.add(RxEvents.getInstance().asObservable(SearchFragmentEntity.class, new String[]{"date_change_loading"})
    .observeOn(Schedulers.immediate())
    .subscribe(new Action1() {
    @Override public void call(Object obj) {
            if (activityRef.get() != null) {
            ((SearchSupplyListActivity) activityRef.get()).onDateChangeLoading((SearchFragmentEntity) obj);
            }
            }
    }));
    unBinder.add(RxEvents.getInstance().asObservable(SupplyOptionEntity.class, new String[]{"date_change"})
    .observeOn(Schedulers.immediate())
    .subscribe(new Action1() {
    @Override public void call(Object obj) {
            if (activityRef.get() != null) {
            ((SearchSupplyListActivity) activityRef.get()).onDateChange((SupplyOptionEntity) obj);
            }
            }
    }));
    // Only this tag is moved to the Android main thread, because onPageTips changes views; this
    // matches the thread = 1 setting on that handler's Receive annotation.
    unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"page_tips_able"})
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(new Action1() {
    @Override public void call(Object obj) {
            if (activityRef.get() != null) {
            ((SearchSupplyListActivity) activityRef.get()).onPageTips((String) obj);
            }
            }
    }));
    unBinder.add(RxEvents.getInstance().asObservable(SupplyOptionEntity.class, new String[]{"date_change_not_request"})
    .observeOn(Schedulers.immediate())
    .subscribe(new Action1() {
    @Override public void call(Object obj) {
            if (activityRef.get() != null) {
            ((SearchSupplyListActivity) activityRef.get()).onDateChangeNotRequest((SupplyOptionEntity) obj);
            }
            }
    }));
    unBinder.add(RxEvents.getInstance().asObservable(SearchFragmentEntity.class, new String[]{"aladdin_post_request"})
    .observeOn(Schedulers.immediate())
    .subscribe(new Action1() {
    @Override public void call(Object obj) {
            if (activityRef.get() != null) {
            ((SearchSupplyListActivity) activityRef.get()).onAladdinPostRequest((SearchFragmentEntity) obj);
            }
            }
    }));
    return unBinder;
    }
    }
