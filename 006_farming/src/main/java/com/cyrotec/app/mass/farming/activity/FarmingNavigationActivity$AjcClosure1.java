/*
 * Around-closure for the page-event aspect on onCreate. When run, it unpacks the activity, bundle
 * and join point and calls onCreateAdvice, which runs the superclass onCreate and sets the layout.
 */
package com.cyrotec.app.mass.farming.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FarmingNavigationActivity$AjcClosure1 extends AroundClosure {
    public FarmingNavigationActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FarmingNavigationActivity.onCreateAdvice((FarmingNavigationActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
