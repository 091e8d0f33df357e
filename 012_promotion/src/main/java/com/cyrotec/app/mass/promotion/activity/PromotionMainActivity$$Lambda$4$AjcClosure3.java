/*
 * Outer closure for the coupon button. run calls onClickAspect with the stored listener, View and
 * join point, and that call wraps the click again for the interaction-event advice.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PromotionMainActivity$$Lambda$4$AjcClosure3 extends AroundClosure
{
    public PromotionMainActivity$$Lambda$4$AjcClosure3(final Object[] array) {
        super(array);
    }
    
    public Object run(final Object[] array) {
        PromotionMainActivity$$Lambda$4.onClickAspect(((PromotionMainActivity$$Lambda$4)super.state[0]), (View)super.state[1], (JoinPoint)super.state[2]);
        return null;
    }
}
