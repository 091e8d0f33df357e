/*
 * Connects a MarketRemovePublishableEssayActivity to the shared RxEvents bus. bindEvents
 * subscribes to String events tagged REMOVE_EVENT_TAG and returns the UnBinder that holds that
 * subscription. binding is the IEventBinder entry point and only delegates to bindEvents.
 */
package com.cyrotec.app.mass.market.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.schedulers.Schedulers;

public final class MarketRemovePublishableEssayActivity$$EventBinder implements IEventBinder<MarketRemovePublishableEssayActivity> {

    public UnBinder binding(MarketRemovePublishableEssayActivity target) {

        return bindEvents(target);
    }

    public UnBinder bindEvents(final MarketRemovePublishableEssayActivity activity) {

        UnBinder unBinder = new UnBinder();
        // Schedulers.immediate() delivers each event on the thread that posted it, so
        // onRemovePublishableEssay runs on whatever thread sent the String.
        unBinder.add(RxEvents.getInstance().asObservable(java.lang.String.class, new String[]{MarketRemovePublishableEssayActivity.REMOVE_EVENT_TAG}).observeOn(Schedulers.immediate()).subscribe(new MarketRemovePublishableEssayActivity$$EventBinder$1(this, activity)));

        return unBinder;
    }
}
