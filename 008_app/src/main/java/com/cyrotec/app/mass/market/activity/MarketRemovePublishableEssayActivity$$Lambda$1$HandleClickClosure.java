/*
 * Carries the click listener, the clicked View and its JoinPoint in a state array. When the
 * interaction handler proceeds, run unpacks them in that order and calls handleClick, which opens
 * the essay list.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketRemovePublishableEssayActivity$$Lambda$1$HandleClickClosure extends AroundClosure {

    public MarketRemovePublishableEssayActivity$$Lambda$1$HandleClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state2 = this.state;
        MarketRemovePublishableEssayActivity$$Lambda$1.handleClick((MarketRemovePublishableEssayActivity$$Lambda$1) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
