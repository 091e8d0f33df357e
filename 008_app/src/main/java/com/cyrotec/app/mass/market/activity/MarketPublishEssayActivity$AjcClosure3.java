/*
 * Wraps the state array for the activity's onRefresh join point so the aspect can run
 * onRefreshAdvice; state must hold the activity and the join point in that order.
 */
package com.cyrotec.app.mass.market.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketPublishEssayActivity$AjcClosure3 extends AroundClosure {
	public MarketPublishEssayActivity$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		MarketPublishEssayActivity.onRefreshAdvice((MarketPublishEssayActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
