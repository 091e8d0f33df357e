/*
 * Around closure for the page-data load: run unpacks the activity and join point from its state
 * array, calls loadDataAdvice with them, and returns null.
 */
package com.cyrotec.app.mass.mall.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallMarketTogetherActivity$LoadDataClosure extends AroundClosure {
    public MallMarketTogetherActivity$LoadDataClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MallMarketTogetherActivity.loadDataAdvice((MallMarketTogetherActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
