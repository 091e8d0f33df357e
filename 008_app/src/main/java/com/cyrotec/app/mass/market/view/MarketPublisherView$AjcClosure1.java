/*
 * Wraps a MarketPublisherView click for the event handler: run unpacks the view, the clicked view
 * and the join point from its state and calls dispatchInteractionEvent.
 */
package com.cyrotec.app.mass.market.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketPublisherView$AjcClosure1 extends AroundClosure {
    public MarketPublisherView$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketPublisherView.dispatchInteractionEvent((MarketPublisherView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
