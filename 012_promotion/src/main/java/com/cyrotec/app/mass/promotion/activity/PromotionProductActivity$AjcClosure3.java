package com.cyrotec.app.mass.promotion.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PromotionProductActivity$AjcClosure3 extends AroundClosure {
    public PromotionProductActivity$AjcClosure3(Object[] state) {
        super(state);
    }

    /**
     * Runs onResumeAdvice with the activity and join point packed by onResume.
     */
    public Object run(Object[] args) {
        PromotionProductActivity.onResumeAdvice((PromotionProductActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
