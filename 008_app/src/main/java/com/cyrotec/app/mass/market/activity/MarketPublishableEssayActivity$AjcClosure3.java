/*
 * AspectJ around closure that unpacks the activity and JoinPoint from state and runs
 * handleOnStart, the real onStart body.
 */
package com.cyrotec.app.mass.market.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketPublishableEssayActivity$AjcClosure3 extends AroundClosure {

    public MarketPublishableEssayActivity$AjcClosure3(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketPublishableEssayActivity.handleOnStart((MarketPublishableEssayActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
