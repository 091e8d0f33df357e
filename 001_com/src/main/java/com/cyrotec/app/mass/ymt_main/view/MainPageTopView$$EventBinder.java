/*
 * Subscribes a MainPageTopView to HashMap events tagged "dynamic_data_change" or
 * "dynamic_data_change_cache" on the RxEvents bus. Each map is delivered on the Android main
 * thread and passed to updateRedDotView. The returned UnBinder holds the single subscription for
 * the view to cancel.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainPageTopView$$EventBinder implements IEventBinder<MainPageTopView> {
	@Override
	public UnBinder binding(final MainPageTopView activity) {
		UnBinder unBinder = new UnBinder();
		// Holding the view weakly lets a discarded view be collected; events then stop reaching
		// it.
		final WeakReference<MainPageTopView> viewRef = new WeakReference<MainPageTopView>(activity);
		Observable<HashMap> observable;
		RxEvents rxEvents = RxEvents.getInstance();
		String[] tags = new String[]{"dynamic_data_change","dynamic_data_change_cache"};
		// One observable covers both tags, so either kind of event reaches the same handler.
		observable = rxEvents.asObservable(HashMap.class, tags);
		unBinder.add(observable.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<HashMap>() {
			@Override
			public void call(HashMap event) {
				NBSRunnableInstrumentation.preRunMethod(this);
				if (viewRef.get() != null) {
					viewRef.get().updateRedDotView(event);
				}
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		}));
		return unBinder;
	}
}
