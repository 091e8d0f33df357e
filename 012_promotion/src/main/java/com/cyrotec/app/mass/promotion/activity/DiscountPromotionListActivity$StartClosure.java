/*
 * Around-closure for onStart. state holds only the activity and the JoinPoint, and run passes both
 * to handleOnStart, which just calls super.onStart through super$onStart.
 */
package com.cyrotec.app.mass.promotion.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiscountPromotionListActivity$StartClosure extends AroundClosure {
    public DiscountPromotionListActivity$StartClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] areaContent) {
        DiscountPromotionListActivity _this = (DiscountPromotionListActivity) this.state[0];
        DiscountPromotionListActivity.handleOnStart(_this, (JoinPoint) this.state[1]);
        return null;
    }
}
