/*
 * Subscribes a DynamicListNewFragment to two string events on the shared RxEvents bus,
 * "add_recommend_user" and "remove_recommend_user", and forwards each payload to
 * onAddRecommendUser or onRemoveRecommendUser. Both subscriptions go into one UnBinder, which the
 * caller keeps and unbinds to stop delivery.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
* 事件绑定辅助类
*/
public final class DynamicListNewFragment$$EventBinder implements IEventBinder<com.cyrotec.app.mass.ymt_main.fragment.DynamicListNewFragment>{
	@Override
	public UnBinder binding(com.cyrotec.app.mass.ymt_main.fragment.DynamicListNewFragment object) {
		UnBinder unBinder = new UnBinder();
		// The fragment is held only through a weak reference, so these subscriptions do not keep
		// it reachable; once it has been collected, each event is dropped by the null check in the
		// action.
		final WeakReference<com.cyrotec.app.mass.ymt_main.fragment.DynamicListNewFragment> owner = new WeakReference(object);
		unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"add_recommend_user"})
			.observeOn(Schedulers.immediate())
			.subscribe(new Action1<String>(){
				@Override
				public void call(String event) {
					if(owner.get() != null) {
						owner.get().onAddRecommendUser(event);
					}
				}
			})
		);
		unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"remove_recommend_user"})
			.observeOn(Schedulers.immediate())
			.subscribe(new Action1<String>(){
				@Override
				public void call(String event) {
					if(owner.get() != null) {
						owner.get().onRemoveRecommendUser(event);
					}
				}
			})
		);
		return unBinder;
	}
}
