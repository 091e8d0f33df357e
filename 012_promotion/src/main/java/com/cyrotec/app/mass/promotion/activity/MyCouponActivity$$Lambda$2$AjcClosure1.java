/*
 * Closure that MyCouponActivity$$Lambda$2.onLoadMore passes to EventHandler.onPageEvent. run
 * ignores its argument and calls onLoadMoreBody with the listener and join point held in state.
 */
package com.cyrotec.app.mass.promotion.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyCouponActivity$$Lambda$2$AjcClosure1 extends AroundClosure {
    public MyCouponActivity$$Lambda$2$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    public Object run(Object[] objArr) {
        MyCouponActivity$$Lambda$2.onLoadMoreBody((MyCouponActivity$$Lambda$2) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
