/*
 * Around-closure for the page-event aspect on makeData. When run, it unpacks the activity and join
 * point and calls makeDataAdvice, which starts the navigation request.
 */
package com.cyrotec.app.mass.farming.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FarmingNavigationActivity$AjcClosure3 extends AroundClosure {
    public FarmingNavigationActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FarmingNavigationActivity.makeDataAdvice((FarmingNavigationActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
