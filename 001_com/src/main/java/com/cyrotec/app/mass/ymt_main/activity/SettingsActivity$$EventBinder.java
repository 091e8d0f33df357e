/*
 * Connects SettingsActivity to the event bus. binding subscribes to the
 * "upload_file_result_changed" tag, delivers each event on the Android main thread, and forwards
 * it to onUploadFileResultChanged. The subscription goes into the returned UnBinder, which the
 * caller holds in order to release it.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class SettingsActivity$$EventBinder implements IEventBinder<SettingsActivity> {
	@Override
	public UnBinder binding(final SettingsActivity target) {
		final UnBinder binder = new UnBinder();
		binder.add(RxEvents.getInstance().asObservable(Object.class, "upload_file_result_changed").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
			// Holds the activity weakly so the subscription does not keep it alive; events that
			// arrive after the activity is collected are dropped.
			final WeakReference<SettingsActivity> targetWeakReference = new WeakReference<SettingsActivity>(target);

			@Override
			public void call(Object event) {
				NBSRunnableInstrumentation.preRunMethod(this);
				SettingsActivity activity = targetWeakReference.get();
				if (activity != null) {
					activity.onUploadFileResultChanged(event);
				}
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		}));
		return binder;
	}
};
