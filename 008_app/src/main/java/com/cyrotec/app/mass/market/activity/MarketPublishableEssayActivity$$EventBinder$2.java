/*
 * Subscribes to the add-publishable bus tag and passes each String payload to the activity's
 * onAddPublishableEssay, which ignores the payload and has the presenter recheck the publishable
 * limit.
 */
package com.cyrotec.app.mass.market.activity;

import rx.functions.Action1;

class MarketPublishableEssayActivity$$EventBinder$2 implements Action1<String> {
    final MarketPublishableEssayActivity$$EventBinder binder;
    final MarketPublishableEssayActivity activity;

    MarketPublishableEssayActivity$$EventBinder$2(MarketPublishableEssayActivity$$EventBinder binder, MarketPublishableEssayActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    public void call(String param) {
        dispatchAddPublishable(param);
    }

    public void dispatchAddPublishable(String p0) {
        this.activity.onAddPublishableEssay(p0);
    }
}
