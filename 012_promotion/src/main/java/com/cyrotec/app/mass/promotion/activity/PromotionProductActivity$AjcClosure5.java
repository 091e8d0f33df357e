package com.cyrotec.app.mass.promotion.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PromotionProductActivity$AjcClosure5 extends AroundClosure {
    public PromotionProductActivity$AjcClosure5(Object[] state) {
        super(state);
    }

    /**
     * Runs questionClickAdvice with the activity, view and join point from interactionAdvice.
     */
    public Object run(Object[] args) {
        PromotionProductActivity.questionClickAdvice((PromotionProductActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
