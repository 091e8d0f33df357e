/*
 * AspectJ around closure that hands the listener, View and JoinPoint held in state to
 * traceHistoryClick. That call nests the history click body inside the interaction-event advice.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketPublishableEssayActivity$$Lambda$1$AjcClosure3 extends AroundClosure {

    public MarketPublishableEssayActivity$$Lambda$1$AjcClosure3(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketPublishableEssayActivity$$Lambda$1.traceHistoryClick((MarketPublishableEssayActivity$$Lambda$1) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
