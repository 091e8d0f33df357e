/*
 * Wraps the state array for the activity's onCreate join point so the aspect can run
 * onCreateAdvice; state must hold the activity, the bundle and the join point in that order.
 */
package com.cyrotec.app.mass.market.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketPublishEssayActivity$AjcClosure1 extends AroundClosure {
	public MarketPublishEssayActivity$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		MarketPublishEssayActivity.onCreateAdvice((MarketPublishEssayActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
		return null;
	}
}
