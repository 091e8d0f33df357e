/*
 * Shared stateless Action1 that casts its argument to MarketJiuCuoTagConfigResponse and saves it
 * through MarketPrefrences; any other argument type throws ClassCastException.
 */
package com.cyrotec.app.mass.market;

import com.cyrotec.app.mass.market.api.MarketApi;

import rx.functions.Action1;

final class MarketApp$$Lambda$1 implements Action1 {
    private static final MarketApp$$Lambda$1 instance = new MarketApp$$Lambda$1();

    private MarketApp$$Lambda$1() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    public void call(Object obj) {
        MarketPrefrences.getInstance().saveJiuCuoConfig((MarketApi.MarketJiuCuoTagConfigResponse) obj);
    }
}
