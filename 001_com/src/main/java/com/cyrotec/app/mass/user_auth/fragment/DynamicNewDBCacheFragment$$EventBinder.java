/*
 * Subscribes a DynamicNewDBCacheFragment to four RxEvents tags, and sends each one to the matching
 * @Receive method with the payload type that method takes. All four subscriptions go into one
 * UnBinder. The caller keeps that UnBinder and unbinds it to stop delivery.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class DynamicNewDBCacheFragment$$EventBinder implements IEventBinder<DynamicNewDBCacheFragment> {
    @Override
    public UnBinder binding(DynamicNewDBCacheFragment host) {
		UnBinder _homeUnBinder = new UnBinder();
		// The callbacks hold the fragment only weakly, so a live subscription alone does not keep
		// a destroyed fragment reachable.
		final WeakReference<DynamicNewDBCacheFragment> weakRef = new WeakReference<>(host);
			// Schedulers.immediate() runs the handler on whatever thread posted the event, so the
			// UI work inside the handlers depends on the poster's thread.
			_homeUnBinder.add(RxEvents.getInstance().asObservable(java.lang.Boolean.class,
			new String[]{"start_do_pay_with_tcoin_callback"}).observeOn(Schedulers.immediate()).subscribe(new Action1<java.lang.Boolean>() {
				@Override
				public void call(java.lang.Boolean message) {
					// The reference is read again on each event. Once it has been cleared, the
					// event is dropped without calling the fragment.
					if(weakRef.get() == null) return;
					weakRef.get().onPayWithTcoinCallback(message);
				}
			}));
			_homeUnBinder.add(RxEvents.getInstance().asObservable(java.lang.String.class,
			new String[]{"refresh_dynamic_list"}).observeOn(Schedulers.immediate()).subscribe(new Action1<java.lang.String>() {
				@Override
				public void call(java.lang.String message) {
					if(weakRef.get() == null) return;
					weakRef.get().onRefreshDynamicList(message);
				}
			}));
			_homeUnBinder.add(RxEvents.getInstance().asObservable(java.lang.String.class,
			new String[]{"add_recommend_user"}).observeOn(Schedulers.immediate()).subscribe(new Action1<java.lang.String>() {
				@Override
				public void call(java.lang.String message) {
					if(weakRef.get() == null) return;
					weakRef.get().onAddRecommendUser(message);
				}
			}));
			_homeUnBinder.add(RxEvents.getInstance().asObservable(java.lang.String.class,
			new String[]{"remove_recommend_user"}).observeOn(Schedulers.immediate()).subscribe(new Action1<java.lang.String>() {
				@Override
				public void call(java.lang.String message) {
					if(weakRef.get() == null) return;
					weakRef.get().onRemoveRecommendUser(message);
				}
			}));
	return _homeUnBinder;

	}
}
