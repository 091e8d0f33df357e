/*
 * Closure that MyCouponActivity$$Lambda$1.onRefresh passes to EventHandler.onPageEvent. run
 * ignores its argument and calls onRefreshBody with the listener and join point held in state.
 */
package com.cyrotec.app.mass.promotion.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyCouponActivity$$Lambda$1$AjcClosure1 extends AroundClosure {
    public MyCouponActivity$$Lambda$1$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    public Object run(Object[] objArr) {
        MyCouponActivity$$Lambda$1.onRefreshBody((MyCouponActivity$$Lambda$1) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
