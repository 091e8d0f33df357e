/*
 * Around-closure for the load-more listener. state holds the listener at index 0 and its JoinPoint
 * at index 1, and run passes them to handleLoadMore. It returns null because onLoadMore is void.
 */
package com.cyrotec.app.mass.promotion.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiscountPromotionListActivity$$Lambda$2$LoadMoreClosure extends AroundClosure {
    public DiscountPromotionListActivity$$Lambda$2$LoadMoreClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] areaContent) {
        DiscountPromotionListActivity$$Lambda$2 _this = (DiscountPromotionListActivity$$Lambda$2) this.state[0];
        DiscountPromotionListActivity$$Lambda$2.handleLoadMore(_this, (JoinPoint) this.state[1]);
        return null;
    }
}
