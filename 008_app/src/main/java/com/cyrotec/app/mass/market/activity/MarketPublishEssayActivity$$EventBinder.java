/*
 * Subscribes an activity to three tagged string events on the shared RxEvents bus and routes each
 * tag to its handler through a small Action1 forwarder. All three subscriptions go into one
 * UnBinder, which the caller must keep and unbind, because each subscription holds a reference to
 * the activity until then.
 */
package com.cyrotec.app.mass.market.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.schedulers.Schedulers;

public final class MarketPublishEssayActivity$$EventBinder implements IEventBinder<MarketPublishEssayActivity> {

	public UnBinder binding(MarketPublishEssayActivity target) {
		return bindEvents(target);
	}

	public UnBinder bindEvents(final MarketPublishEssayActivity activity) {
		UnBinder ubinder = new UnBinder();
		// The tag strings here must equal the activity's EVENT_ constants and @Receive tags;
		// Schedulers.immediate runs each handler on whichever thread posts the event, so UI work
		// assumes posts come from the main thread.
		ubinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"event_check_essay"}).observeOn(Schedulers.immediate()).subscribe(new MarketPublishEssayActivity$$EventBinder$1(this, activity)));
		ubinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"event_submit"}).observeOn(Schedulers.immediate()).subscribe(new MarketPublishEssayActivity$$EventBinder$2(this, activity)));
		ubinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"event_reedit"}).observeOn(Schedulers.immediate()).subscribe(new MarketPublishEssayActivity$$EventBinder$3(this, activity)));
		return ubinder;
	}
}
