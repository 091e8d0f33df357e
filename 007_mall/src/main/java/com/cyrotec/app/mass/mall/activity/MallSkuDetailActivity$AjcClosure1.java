/*
 * Runs onCreateImpl for the activity when the onPageEvent advice proceeds this closure, passing
 * the activity, the saved-state bundle and the join point from its state array.
 */
package com.cyrotec.app.mass.mall.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallSkuDetailActivity$AjcClosure1 extends AroundClosure {
    public MallSkuDetailActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        MallSkuDetailActivity.onCreateImpl((MallSkuDetailActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
