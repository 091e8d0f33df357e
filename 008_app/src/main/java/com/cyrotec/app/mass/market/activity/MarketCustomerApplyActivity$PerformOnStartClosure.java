/*
 * Lets the page-event advice resume onStart. It passes the stored activity and join point to
 * performOnStart and ignores the args given to run.
 */
package com.cyrotec.app.mass.market.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketCustomerApplyActivity$PerformOnStartClosure extends AroundClosure {
    public MarketCustomerApplyActivity$PerformOnStartClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketCustomerApplyActivity.performOnStart((MarketCustomerApplyActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
