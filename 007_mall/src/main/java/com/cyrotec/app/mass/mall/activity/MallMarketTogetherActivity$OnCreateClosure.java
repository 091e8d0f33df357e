/*
 * Around closure for onCreate: run unpacks the activity, the saved-state Bundle and the join point
 * from state slots 0, 1 and 2, calls onCreateAdvice, and returns null.
 */
package com.cyrotec.app.mass.mall.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallMarketTogetherActivity$OnCreateClosure extends AroundClosure {
    public MallMarketTogetherActivity$OnCreateClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MallMarketTogetherActivity.onCreateAdvice((MallMarketTogetherActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
