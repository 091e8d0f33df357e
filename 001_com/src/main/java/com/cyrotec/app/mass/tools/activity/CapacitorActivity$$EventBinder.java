/*
 * Subscribes a CapacitorActivity to three RxEvents tags and collects the subscriptions in one
 * UnBinder that is returned to the caller. Each subscriber holds the activity only through a
 * WeakReference and drops the event once the activity is gone, so the subscriptions do not keep
 * the activity reachable. "notify_upload_state" and "notify_publish_status" are observed on the
 * Android main thread. The sticky "upload_main_card_style" stream uses Schedulers.immediate(), so
 * its handler runs on the thread that delivers it.
 */
package com.cyrotec.app.mass.tools.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

public final class CapacitorActivity$$EventBinder implements IEventBinder<CapacitorActivity> {

	/**
	 * 把所有被@Receive注释的方法注册到UnBinder对象中。
	 *
	 * @param object 传入被注释的对象
	 * @return 包含所有注册的UnBinder
	 */
	@Override
	public UnBinder binding(CapacitorActivity object) {
		UnBinder unBinder = new UnBinder();
		final WeakReference activityRef = new WeakReference(object);

		// The raw Action1 receives an Object. call casts it to State and hands it to a typed
		// method, which forwards it only while the activity is still referenced.
		unBinder.add(com.cyrotec.app.rxbus.RxEvents.getInstance().asObservable(com.cyrotec.app.sdk.media.improve.uploader.entry.State.class, new String[]{"notify_upload_state"}).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
			public void onStateEvent(com.cyrotec.app.sdk.media.improve.uploader.entry.State state) {
				NBSRunnableInstrumentation.preRunMethod(this);
   			if (activityRef.get() != null){
     			((com.cyrotec.app.mass.tools.activity.CapacitorActivity)activityRef.get()).onUploadStateReceived(state);
   			}
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
			@Override
			public void call(Object state) {
				NBSRunnableInstrumentation.preRunMethod(this);
				onStateEvent((com.cyrotec.app.sdk.media.improve.uploader.entry.State)state);
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		}));
		// Same shape, carrying a plain String status.
		unBinder.add(com.cyrotec.app.rxbus.RxEvents.getInstance().asObservable(java.lang.String.class, new String[]{"notify_publish_status"}).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
			public void onPublishStatusEvent(java.lang.String status) {
				NBSRunnableInstrumentation.preRunMethod(this);
   			if (activityRef.get() != null){
     			((com.cyrotec.app.mass.tools.activity.CapacitorActivity)activityRef.get()).onPublishStatusReceived(status);
   			}
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
			@Override
			public void call(Object status) {
				NBSRunnableInstrumentation.preRunMethod(this);
				onPublishStatusEvent((java.lang.String)status);
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		}));
		// This is the one sticky subscription, in line with isSticky = true on
		// onMainCardStyleReceived, which removes the stored event after handling it.
		unBinder.add(com.cyrotec.app.rxbus.RxEvents.getInstance().asObservableSticky(java.util.HashMap.class, new String[]{"upload_main_card_style"}).observeOn(rx.schedulers.Schedulers.immediate()).subscribe(new rx.functions.Action1() {
			public void onDraftEvent(java.util.HashMap params) {
				NBSRunnableInstrumentation.preRunMethod(this);
   			if (activityRef.get() != null){
     			((com.cyrotec.app.mass.tools.activity.CapacitorActivity)activityRef.get()).onMainCardStyleReceived(params);
   			}
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
			@Override
			public void call(Object params) {
				NBSRunnableInstrumentation.preRunMethod(this);
				onDraftEvent((java.util.HashMap)params);
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		}));

		return unBinder;
	}

}
