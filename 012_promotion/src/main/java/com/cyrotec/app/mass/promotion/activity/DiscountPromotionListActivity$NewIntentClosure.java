/*
 * Around-closure for onNewIntent. run reads the activity, the new Intent and the JoinPoint from
 * state indices 0, 1 and 2, then calls handleOnNewIntent, which runs super.onNewIntent followed by
 * verification or a reload.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiscountPromotionListActivity$NewIntentClosure extends AroundClosure {
    public DiscountPromotionListActivity$NewIntentClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] areaContent) {
        DiscountPromotionListActivity _this = (DiscountPromotionListActivity) this.state[0];
        DiscountPromotionListActivity.handleOnNewIntent(_this, (Intent) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
