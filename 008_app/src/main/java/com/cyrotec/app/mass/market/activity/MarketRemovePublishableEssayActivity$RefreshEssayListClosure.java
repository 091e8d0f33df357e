/*
 * Holds the activity and its onRefresh JoinPoint. When the page event handler proceeds, run casts
 * state[0] and state[1] back to their types and calls refreshEssayList, the body of onRefresh.
 */
package com.cyrotec.app.mass.market.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketRemovePublishableEssayActivity$RefreshEssayListClosure extends AroundClosure {

    public MarketRemovePublishableEssayActivity$RefreshEssayListClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state2 = this.state;
        MarketRemovePublishableEssayActivity.refreshEssayList((MarketRemovePublishableEssayActivity) state2[0], (JoinPoint) state2[1]);
        return null;
    }
}
