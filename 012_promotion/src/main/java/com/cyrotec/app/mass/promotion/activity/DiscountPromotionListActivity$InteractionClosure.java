/*
 * Second closure in the click path. handleClickEvent packs the activity, View and JoinPoint into
 * state, and run unpacks them to call handleClick, where the actual click handling lives.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiscountPromotionListActivity$InteractionClosure extends AroundClosure {
    public DiscountPromotionListActivity$InteractionClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] areaContent) {
        DiscountPromotionListActivity _this = (DiscountPromotionListActivity) this.state[0];
        DiscountPromotionListActivity.handleClick(_this, (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
