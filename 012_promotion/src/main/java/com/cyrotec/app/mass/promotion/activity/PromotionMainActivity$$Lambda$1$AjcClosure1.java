/*
 * Around-advice closure for the load-more listener. When the aspect proceeds, run takes the
 * listener and join point out of state and calls loadMore, which asks the presenter for the next
 * page.
 */
package com.cyrotec.app.mass.promotion.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PromotionMainActivity$$Lambda$1$AjcClosure1 extends AroundClosure
{
    public PromotionMainActivity$$Lambda$1$AjcClosure1(final Object[] array) {
        super(array);
    }
    
    public Object run(final Object[] array) {
        PromotionMainActivity$$Lambda$1.loadMore(((PromotionMainActivity$$Lambda$1)super.state[0]), (JoinPoint)super.state[1]);
        return null;
    }
}
