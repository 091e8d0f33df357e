/*
 * Subscribes a MarketMainActivity to RxEvents: bind listens for ConcernProductResponse events
 * tagged OnFocusProductResponse, switches delivery to the Android main thread and passes each
 * event to showReadCircle, collecting the subscription in the returned UnBinder.
 */
package com.cyrotec.app.mass.market.activity;

import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MarketMainActivity$$EventBinder implements IEventBinder<MarketMainActivity> {

    @Override
    public UnBinder binding(MarketMainActivity host) {
        // Each call creates a new subscription and a new UnBinder, so calling it twice for one
        // activity delivers each event twice.
        return bind(host);
    }

    public UnBinder bind(final MarketMainActivity activity) {
        UnBinder unBinder = new UnBinder();
        unBinder.add(RxEvents.getInstance().asObservable(com.cyrotec.app.mass.market.api.MarketApi.ConcernProductResponse.class, new String[]{"OnFocusProductResponse"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MarketApi.ConcernProductResponse>() {
            @Override
            public void call(MarketApi.ConcernProductResponse productResponse) {
                activity.showReadCircle(productResponse);
            }
        }));

        return unBinder;
    }


}
