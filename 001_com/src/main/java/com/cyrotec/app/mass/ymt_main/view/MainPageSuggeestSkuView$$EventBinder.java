/*
 * Subscribes a MainPageSuggeestSkuView to page-struct entities posted on the RxEvents bus with the
 * tag dynamic_data, and delivers each one on the Android main thread to the view's getDynamicData.
 * The view is held through a WeakReference, so the subscription alone does not keep it alive, and
 * events that arrive after it is collected are dropped. The returned UnBinder owns the
 * subscription, and unbinding it stops delivery.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MainPageSuggeestSkuView$$EventBinder implements IEventBinder<MainPageSuggeestSkuView> {

	@Override
	public UnBinder binding(MainPageSuggeestSkuView target) {
		UnBinder unbinder = new UnBinder();

		final WeakReference<MainPageSuggeestSkuView> viewRef = new WeakReference<>(target);

		unbinder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class, new String[]{
						"dynamic_data"
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<MainPageDataPageStructEntity>() {
							   @Override
							   public void call(MainPageDataPageStructEntity mainPageDataPageStructEntity) {
								   NBSRunnableInstrumentation.preRunMethod(this);
								   if (viewRef.get() != null) {
									   viewRef.get().getDynamicData(mainPageDataPageStructEntity);
								   }
								   NBSRunnableInstrumentation.sufRunMethod(this);
							   }
						   }
				));

		return unbinder;
	}
}
