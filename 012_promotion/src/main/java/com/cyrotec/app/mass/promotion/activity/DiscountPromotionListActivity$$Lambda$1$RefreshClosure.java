/*
 * Around-closure for the refresh listener. state holds the listener at index 0 and its JoinPoint
 * at index 1, and run unpacks them to call handleRefresh. It returns null because onRefresh is
 * void.
 */
package com.cyrotec.app.mass.promotion.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiscountPromotionListActivity$$Lambda$1$RefreshClosure extends AroundClosure {
    public DiscountPromotionListActivity$$Lambda$1$RefreshClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] areaContent) {
        DiscountPromotionListActivity$$Lambda$1 _this = (DiscountPromotionListActivity$$Lambda$1) this.state[0];
        DiscountPromotionListActivity$$Lambda$1.handleRefresh(_this, (JoinPoint) this.state[1]);
        return null;
    }
}
