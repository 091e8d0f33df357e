/*
 * Subscribes a MarketBuyPopUp to the Boolean event "start_do_pay_with_tcoin_callback" and forwards
 * each value to its onTcoinPayResult. The returned UnBinder holds that subscription so the caller
 * can end it.
 */
package com.cyrotec.app.plugin.common.view;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class MarketBuyPopUp$$EventBinder implements IEventBinder<MarketBuyPopUp> {

	@Override
	public UnBinder binding(final MarketBuyPopUp target) {
		UnBinder subscriptions = new UnBinder();
		final WeakReference<MarketBuyPopUp> ref = new WeakReference<MarketBuyPopUp>(target);
		subscriptions.add(RxEvents.getInstance()
				.asObservable(Boolean.class,"start_do_pay_with_tcoin_callback")
				.observeOn(Schedulers.immediate())
				.subscribe(new Action1<Boolean>(){

					@Override
					public void call(Boolean parameter) {
						// The dialog is held only weakly, so once it has been collected, events
						// skip the call.
						MarketBuyPopUp popUp = ref.get();
						if (popUp != null) {
							popUp.onTcoinPayResult(parameter);
						}
					}
				})
		);
		return subscriptions;
	}
}
