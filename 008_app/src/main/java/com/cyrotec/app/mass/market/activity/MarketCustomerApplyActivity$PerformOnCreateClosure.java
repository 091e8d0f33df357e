/*
 * Lets the page-event advice resume onCreate. run unpacks the stored activity, bundle and join
 * point and calls performOnCreate.
 */
package com.cyrotec.app.mass.market.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketCustomerApplyActivity$PerformOnCreateClosure extends AroundClosure {
    public MarketCustomerApplyActivity$PerformOnCreateClosure(Object[] args) {
        super(args);
    }

    /**
     * args is ignored. The state order activity, bundle, join point is fixed by onCreate.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketCustomerApplyActivity.performOnCreate((MarketCustomerApplyActivity) state[0], (Bundle) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
