/*
 * Closure passed to onInteractionEvent: run unpacks the listener, the clicked view and the join
 * point from its state and calls dispatchInteractionEvent, which records stats and opens the buy
 * popup.
 */
package com.cyrotec.app.mass.market.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketTrailView$BuyClickListener$AjcClosure1 extends AroundClosure {
    public MarketTrailView$BuyClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketTrailView$BuyClickListener.dispatchInteractionEvent((MarketTrailView$BuyClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
