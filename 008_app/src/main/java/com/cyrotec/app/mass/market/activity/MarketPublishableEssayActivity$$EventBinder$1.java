/*
 * Subscribes to the remove-publishable bus tag and passes each String payload unchanged to the
 * activity's onRemovePublishableEssay, which asks the presenter to remove that item.
 */
package com.cyrotec.app.mass.market.activity;

import rx.functions.Action1;

class MarketPublishableEssayActivity$$EventBinder$1 implements Action1<String> {
    final MarketPublishableEssayActivity$$EventBinder binder;
    final MarketPublishableEssayActivity activity;

    MarketPublishableEssayActivity$$EventBinder$1(MarketPublishableEssayActivity$$EventBinder binder, MarketPublishableEssayActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    public void call(String param) {
        dispatchRemovePublishable(param);
    }

    public void dispatchRemovePublishable(String p0) {
        this.activity.onRemovePublishableEssay(p0);
    }
}
