/*
 * Lets the page-event advice resume makeData. run calls performMakeData with the stored activity
 * and join point, ignoring its own args.
 */
package com.cyrotec.app.mass.market.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketCustomerApplyActivity$SetDefaultTitleClosure extends AroundClosure {
    public MarketCustomerApplyActivity$SetDefaultTitleClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketCustomerApplyActivity.performMakeData((MarketCustomerApplyActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
