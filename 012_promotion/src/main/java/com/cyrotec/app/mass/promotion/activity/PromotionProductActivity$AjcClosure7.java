package com.cyrotec.app.mass.promotion.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PromotionProductActivity$AjcClosure7 extends AroundClosure {
    public PromotionProductActivity$AjcClosure7(Object[] state) {
        super(state);
    }

    /**
     * Runs interactionAdvice with the activity, view and join point packed by onClick.
     */
    public Object run(Object[] args) {
        PromotionProductActivity.interactionAdvice((PromotionProductActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
