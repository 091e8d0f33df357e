/*
 * AspectJ around closure for the history button click. Its run unpacks the listener, clicked View
 * and JoinPoint from state, calls onHistoryClick to open the essay list, and returns null.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketPublishableEssayActivity$$Lambda$1$AjcClosure1 extends AroundClosure {

    public MarketPublishableEssayActivity$$Lambda$1$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketPublishableEssayActivity$$Lambda$1.onHistoryClick((MarketPublishableEssayActivity$$Lambda$1) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
