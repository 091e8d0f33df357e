/*
 * Around-closure for onCreate. run unpacks the activity, the saved-state Bundle and the JoinPoint
 * from state indices 0, 1 and 2, then calls handleOnCreate, which holds the real onCreate body.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiscountPromotionListActivity$CreateClosure extends AroundClosure {
    public DiscountPromotionListActivity$CreateClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] areaContent) {
        DiscountPromotionListActivity _this = (DiscountPromotionListActivity) this.state[0];
        DiscountPromotionListActivity.handleOnCreate(_this, (Bundle) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
