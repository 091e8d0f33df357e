/*
 * Closure that MyCouponActivity.onCreate passes to EventHandler.onPageEvent. run ignores its
 * argument and calls onCreateBody with the activity, bundle and join point taken from state, in
 * that order.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyCouponActivity$AjcClosure1 extends AroundClosure {
    public MyCouponActivity$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    public Object run(Object[] objArr) {
        MyCouponActivity.onCreateBody((MyCouponActivity) this.state[0], (Bundle) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
