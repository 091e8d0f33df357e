/*
 * Routes two bus tags to WeexUpdater, delivering both on the Android main thread:
 * "weex_config_update" events go to updateWeexConfig, and "walk_weex_preload_0" lists go to
 * walkPreload0. The returned UnBinder gathers both subscriptions so they can be released together.
 */
package com.cyrotec.app.plugin.common.manager;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class WeexUpdater$$EventBinder implements IEventBinder<WeexUpdater> {
	@Override
	public UnBinder binding(final WeexUpdater targetObject) {
		final UnBinder unBinder = new UnBinder();
		// The target is held weakly so these subscriptions never keep it alive; once it is
		// collected, each handler does nothing.
		final WeakReference<WeexUpdater> weakUpdater = new WeakReference<WeexUpdater>(targetObject);
		unBinder.add(RxEvents.getInstance().asObservable(Object.class, "weex_config_update").observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Object>() {
					@Override
					public void call(Object event) {
						NBSRunnableInstrumentation.preRunMethod(this);
						// A null check guards every delivery, so events after collection are
						// silently dropped.
						if (weakUpdater.get() != null) {
							weakUpdater.get().updateWeexConfig(event);
						}
						NBSRunnableInstrumentation.sufRunMethod(this);
					}
				}));

		unBinder.add(RxEvents.getInstance().asObservable(ArrayList.class, "walk_weex_preload_0").observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<ArrayList>() {
					@Override
					public void call(ArrayList list) {
						NBSRunnableInstrumentation.preRunMethod(this);
						if (weakUpdater.get() != null) {
							weakUpdater.get().walkPreload0(list);
						}
						NBSRunnableInstrumentation.sufRunMethod(this);
					}
				}));
		return unBinder;
	}
}
