/*
 * AspectJ around closure that unpacks the activity and JoinPoint from state and runs
 * handleOnRefresh, the real onRefresh body.
 */
package com.cyrotec.app.mass.market.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketPublishableEssayActivity$AjcClosure5 extends AroundClosure {

    public MarketPublishableEssayActivity$AjcClosure5(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketPublishableEssayActivity.handleOnRefresh((MarketPublishableEssayActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
