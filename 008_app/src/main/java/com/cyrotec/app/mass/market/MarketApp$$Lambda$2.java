/*
 * Shared stateless Action1 whose call accepts any argument, including null, and does nothing with
 * it.
 */
package com.cyrotec.app.mass.market;

import rx.functions.Action1;

final class MarketApp$$Lambda$2 implements Action1 {
    private static final MarketApp$$Lambda$2 instance = new MarketApp$$Lambda$2();

    private MarketApp$$Lambda$2() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    public void call(Object obj) {
    }
}
