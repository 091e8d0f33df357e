/*
 * AspectJ around closure that hands the listener, View and JoinPoint held in state to
 * traceEditClick. That call nests the edit click body inside the interaction-event advice.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketPublishableEssayActivity$$Lambda$2$AjcClosure3 extends AroundClosure {

    public MarketPublishableEssayActivity$$Lambda$2$AjcClosure3(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketPublishableEssayActivity$$Lambda$2.traceEditClick((MarketPublishableEssayActivity$$Lambda$2) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
