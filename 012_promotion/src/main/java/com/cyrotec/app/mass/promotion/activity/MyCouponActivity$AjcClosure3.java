/*
 * Closure that MyCouponActivity.onStart passes to EventHandler.onPageEvent. run calls onStartBody
 * with the activity and join point taken from state.
 */
package com.cyrotec.app.mass.promotion.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyCouponActivity$AjcClosure3 extends AroundClosure {
    public MyCouponActivity$AjcClosure3(Object[] objArr) {
        super(objArr);
    }

    public Object run(Object[] objArr) {
        MyCouponActivity.onStartBody((MyCouponActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
