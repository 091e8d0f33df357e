/*
 * Subscribes a VideoTagListActivity to two String events on the shared RxEvents bus, tagged
 * action_show_comment and action_dismiss_loading, and forwards them to onShowComment and
 * onDismissLoading. Both subscriptions go into the one UnBinder that binding returns, which the
 * caller keeps to end them. The activity is reached only through a WeakReference that each handler
 * null-checks, so an event arriving after collection does nothing.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class VideoTagListActivity$$EventBinder implements IEventBinder<VideoTagListActivity> {
	@Override
	public UnBinder binding(final VideoTagListActivity t) {
		UnBinder unBinder = new UnBinder();
		final WeakReference<VideoTagListActivity> ref_t = new WeakReference<>(t);
		// Schedulers.immediate() runs the handler on the same thread that posts the event.
		unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"action_show_comment"}).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
			public void handle(String tag) {
				NBSRunnableInstrumentation.preRunMethod(this);
				if (ref_t.get() != null) {
					ref_t.get().onShowComment(tag);
				}
				NBSRunnableInstrumentation.sufRunMethod(this);
			}

			@Override
			public void call(String tag) {
				NBSRunnableInstrumentation.preRunMethod(this);
				handle(tag);
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		}));
		unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"action_dismiss_loading"}).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
			public void handle(String tag) {
				NBSRunnableInstrumentation.preRunMethod(this);
				if (ref_t.get() != null) {
					ref_t.get().onDismissLoading(tag);
				}
				NBSRunnableInstrumentation.sufRunMethod(this);
			}

			@Override
			public void call(String tag) {
				NBSRunnableInstrumentation.preRunMethod(this);
				handle(tag);
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		}));
		return unBinder;
	}
}
