/*
 * Runs onNewIntentImpl for the activity when the onPageEvent advice proceeds this closure, passing
 * the activity, the new intent and the join point from its state array.
 */
package com.cyrotec.app.mass.mall.activity;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallSkuDetailActivity$AjcClosure3 extends AroundClosure {
    public MallSkuDetailActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        MallSkuDetailActivity.onNewIntentImpl((MallSkuDetailActivity) state[0], (Intent) state[1], (JoinPoint) state[2]);
        return null;
    }
}
