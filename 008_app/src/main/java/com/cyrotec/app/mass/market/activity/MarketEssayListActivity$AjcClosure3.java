/*
 * Carries the activity and join point, and run calls bindListData so EventHandler can run
 * onRefresh's list binding.
 */
package com.cyrotec.app.mass.market.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketEssayListActivity$AjcClosure3 extends AroundClosure {
    public MarketEssayListActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        MarketEssayListActivity.bindListData((MarketEssayListActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
