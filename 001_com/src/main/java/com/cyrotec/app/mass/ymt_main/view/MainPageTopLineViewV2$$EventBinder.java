/*
 * Subscribes a MainPageTopLineViewV2 to String events tagged "event_topline_refresh" on the shared
 * RxEvents bus. Each event is delivered on the Android main thread and passed to the view's
 * refresh method. The returned UnBinder holds the one subscription, so the view can cancel it on
 * detach or when it is hidden.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainPageTopLineViewV2$$EventBinder implements IEventBinder<MainPageTopLineViewV2> {
	@Override
	public UnBinder binding(final MainPageTopLineViewV2 activity) {
		UnBinder unBinder = new UnBinder();
		// The subscription holds the view only weakly, so it does not keep a discarded view alive;
		// once the view is collected, events are dropped at the null check below.
		final WeakReference<MainPageTopLineViewV2> viewRef = new WeakReference<MainPageTopLineViewV2>(activity);
		Observable<String> observable;
		RxEvents rxEvents = RxEvents.getInstance();
		observable = rxEvents.asObservable(String.class, new String[]{"event_topline_refresh"});
		unBinder.add(observable.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<String>() {
			@Override
			public void call(String event) {
				NBSRunnableInstrumentation.preRunMethod(this);
				if (viewRef.get() != null) {
					viewRef.get().refresh(event);
				}
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		}));
		return unBinder;
	}
}
