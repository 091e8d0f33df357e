/*
 * Around closure that takes the activity and the join point from state slots 0 and 1, matching the
 * array built in makeData, and runs the makeData body.
 */
package com.cyrotec.app.mass.quality_match.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerSupplyCapacityDisplayActivity$AjcClosure3 extends AroundClosure {
    public SellerSupplyCapacityDisplayActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SellerSupplyCapacityDisplayActivity.makeDataAdvice((SellerSupplyCapacityDisplayActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
