/*
 * Connects a LiveChannelActivity to two string-tagged events on the RxEvents bus and forwards each
 * payload to one of its methods. The jump tag goes to jumpToChannel and the cancel-red tag goes to
 * clearChannelRedDot. Both subscriptions observe on Schedulers.immediate, so each handler runs on
 * whatever thread emits the event. Both are collected in one UnBinder, which is returned to the
 * caller.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class LiveChannelActivity$$EventBinder implements IEventBinder<LiveChannelActivity> {
	@Override
	public UnBinder binding(final LiveChannelActivity activity) {
		UnBinder unBinder = new UnBinder();
		// The handlers reach the activity only through this weak reference, so a subscription
		// alone does not keep it from being collected. Once it is gone, the null checks drop the
		// events.
		final WeakReference activityRef = new WeakReference<>(activity);

		unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"jump_dynamic_channel"}
								 )
							  .observeOn(Schedulers.immediate())
							  .subscribe(new Action1<String>() {
											 public void onEvent(String source_name) {
												 NBSRunnableInstrumentation.preRunMethod(this);
							if (activityRef.get() != null) ((LiveChannelActivity) activityRef.get()).jumpToChannel (
								source_name);
												 NBSRunnableInstrumentation.sufRunMethod(this);
																  }

											 @Override
											 public void call(String o) {
												 NBSRunnableInstrumentation.preRunMethod(this);
												 onEvent(o);
												 NBSRunnableInstrumentation.sufRunMethod(this);
											 }
									 }
							));

		// This tag string equals LiveChannelActivity.ACTION_CANCEL_RED, the tag on
		// clearChannelRedDot's @Receive annotation.
		unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"com.cyrotec.app.mass.ymt_main_CANCEL_RED"}
								 )
							  .observeOn(Schedulers.immediate())
							  .subscribe(new Action1<String>() {
											 public void onEvent(String clearChannelName) {
												 NBSRunnableInstrumentation.preRunMethod(this);
							if (activityRef.get() != null) ((LiveChannelActivity) activityRef.get()).clearChannelRedDot (
								clearChannelName);
												 NBSRunnableInstrumentation.sufRunMethod(this);
																  }

											 @Override
											 public void call(String o) {
												 NBSRunnableInstrumentation.preRunMethod(this);
												 onEvent(o);
												 NBSRunnableInstrumentation.sufRunMethod(this);
											 }
									 }
							));

		return unBinder;
	}

}
