/*
 * Forwards each string delivered on the submit subscription to the activity's onSubmit handler;
 * the payload is passed through untouched and the stored binder is never read.
 */
package com.cyrotec.app.mass.market.activity;

import rx.functions.Action1;

class MarketPublishEssayActivity$$EventBinder$2 implements Action1<String> {
	private final MarketPublishEssayActivity$$EventBinder binder;
	private final MarketPublishEssayActivity activity;

	MarketPublishEssayActivity$$EventBinder$2(MarketPublishEssayActivity$$EventBinder binder, MarketPublishEssayActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	/**
	 * Entry point RxJava calls for every emitted event; it delegates to the named invoker below.
	 */
	public void call(String o) {
		invokeSubmit(o);
	}

	public void invokeSubmit(String o) {
		activity.onSubmit(o);
	}
}
