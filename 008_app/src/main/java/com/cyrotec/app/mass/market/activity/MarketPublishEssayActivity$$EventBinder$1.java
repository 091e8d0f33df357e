/*
 * Forwards each string delivered on the check-essay subscription to the activity's onCheckEssay
 * handler; the payload is passed through untouched and the stored binder is never read.
 */
package com.cyrotec.app.mass.market.activity;

import rx.functions.Action1;

class MarketPublishEssayActivity$$EventBinder$1 implements Action1<String> {
	private final MarketPublishEssayActivity$$EventBinder binder;
	private final MarketPublishEssayActivity activity;

	MarketPublishEssayActivity$$EventBinder$1(MarketPublishEssayActivity$$EventBinder binder, MarketPublishEssayActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	/**
	 * Entry point RxJava calls for every emitted event; it only delegates so the handler call sits
	 * in one named method.
	 */
	public void call(String o) {
		invokeCheckEssay(o);
	}

	public void invokeCheckEssay(String o) {
		activity.onCheckEssay(o);
	}
}
