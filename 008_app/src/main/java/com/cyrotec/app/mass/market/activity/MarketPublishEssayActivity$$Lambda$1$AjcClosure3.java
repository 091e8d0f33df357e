/*
 * Wraps the state array of a click join point so the aspect can run the listener's interaction
 * advice; state must hold the listener, the view and the join point in that order.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketPublishEssayActivity$$Lambda$1$AjcClosure3 extends AroundClosure {
	public MarketPublishEssayActivity$$Lambda$1$AjcClosure3(Object[] args) {
		super(args);
	}

	/**
	 * The args parameter is ignored; the values come from the array captured at construction.
	 */
	public Object run(Object[] args) {
		Object[] state = this.state;
		MarketPublishEssayActivity$$Lambda$1.onInteractionAdvice((MarketPublishEssayActivity$$Lambda$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
