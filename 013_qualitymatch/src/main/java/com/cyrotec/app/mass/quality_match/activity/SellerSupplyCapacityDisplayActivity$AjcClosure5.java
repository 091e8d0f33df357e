/*
 * Around closure for the interaction event. Its state holds the activity, the clicked view and the
 * join point, as packed by handleViewClick, and running it dispatches the click through
 * onInteractionAdvice.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerSupplyCapacityDisplayActivity$AjcClosure5 extends AroundClosure {
    public SellerSupplyCapacityDisplayActivity$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SellerSupplyCapacityDisplayActivity.onInteractionAdvice((SellerSupplyCapacityDisplayActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
