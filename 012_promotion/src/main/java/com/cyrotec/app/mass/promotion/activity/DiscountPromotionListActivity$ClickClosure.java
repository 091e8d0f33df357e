/*
 * Around-closure for onClick. state holds the activity, the clicked View and the JoinPoint at
 * indices 0 to 2, and run passes them to handleClickEvent, the next step of the click path.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiscountPromotionListActivity$ClickClosure extends AroundClosure {
    public DiscountPromotionListActivity$ClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] areaContent) {
        DiscountPromotionListActivity _this = (DiscountPromotionListActivity) this.state[0];
        DiscountPromotionListActivity.handleClickEvent(_this, (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
