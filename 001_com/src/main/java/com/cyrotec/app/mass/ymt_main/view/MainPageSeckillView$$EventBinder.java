/*
 * Connects a MainPageSeckillView to RxEvents. It subscribes to MainPageDataPageStructEntity events
 * tagged "dynamic_data", delivers them on the Android main thread and passes each one to the
 * view's getDynamicData. The returned UnBinder owns the subscription and must be unbound to stop
 * delivery.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainPageSeckillView$$EventBinder implements IEventBinder<MainPageSeckillView> {

	@Override
	public UnBinder binding(final MainPageSeckillView view) {
		UnBinder unBinder = new UnBinder();
		// The subscription holds the view only weakly, so it does not keep a detached view alive.
		// Once the view is collected, events are dropped.
		final WeakReference<MainPageSeckillView> viewRef = new WeakReference<MainPageSeckillView>(view);
		unBinder.add(RxEvents.getInstance().asObservable(com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity.class, new String[]{"dynamic_data"})
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1(){
			public void onEntity(com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity p1) {
				NBSRunnableInstrumentation.preRunMethod(this);
				if(viewRef.get() != null)
					viewRef.get().getDynamicData(p1);
				NBSRunnableInstrumentation.sufRunMethod(this);
			}

			@Override
			public void call(Object p1) {
						NBSRunnableInstrumentation.preRunMethod(this);
						// call receives an untyped Object and casts it. This relies on the
						// observable being created for the MainPageDataPageStructEntity class.
						onEntity((com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity) p1);
						NBSRunnableInstrumentation.sufRunMethod(this);
					}
				}));
        return unBinder;
	}
}
