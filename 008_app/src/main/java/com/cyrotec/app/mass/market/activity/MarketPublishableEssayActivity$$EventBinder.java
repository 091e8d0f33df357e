/*
 * Connects one MarketPublishableEssayActivity to the RxEvents bus with one String subscription per
 * tag, remove and add, each routed to its activity handler through its own Action1 class. Both
 * subscriptions go into the UnBinder returned from binding.
 */
package com.cyrotec.app.mass.market.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.schedulers.Schedulers;

@SuppressWarnings("all")
public final class MarketPublishableEssayActivity$$EventBinder implements IEventBinder<MarketPublishableEssayActivity> {
  @Override
  public UnBinder binding(MarketPublishableEssayActivity bindTarget) {
    return bindEvents(bindTarget);
  }

  public UnBinder bindEvents(final MarketPublishableEssayActivity activity) {
    UnBinder unBinder = new UnBinder();
    // Schedulers.immediate() delivers on the emitting thread, so the handler runs synchronously
    // with the post. These tag literals must stay equal to the activity's EVENT_ constants.
    unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"event_remove_publishable"}).observeOn(Schedulers.immediate()).subscribe(new MarketPublishableEssayActivity$$EventBinder$1(this, activity)));
    unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"event_add_publishable"}).observeOn(Schedulers.immediate()).subscribe(new MarketPublishableEssayActivity$$EventBinder$2(this, activity)));
    return unBinder;
  }
}
