/*
 * Receives each String posted under the activity's remove tag and passes it straight to
 * onRemovePublishableEssay on the held activity. The binder in this package subscribes one
 * instance of it per bound activity.
 */
package com.cyrotec.app.mass.market.activity;

import rx.functions.Action1;

class MarketRemovePublishableEssayActivity$$EventBinder$1 implements Action1<String> {

    final MarketRemovePublishableEssayActivity$$EventBinder binder;
    final MarketRemovePublishableEssayActivity activity;

    MarketRemovePublishableEssayActivity$$EventBinder$1(MarketRemovePublishableEssayActivity$$EventBinder binder, MarketRemovePublishableEssayActivity activity) {

        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void call(String s) {

        handleEvent(s);
    }

    public void handleEvent(String value) {

        activity.onRemovePublishableEssay(value);
    }
}
