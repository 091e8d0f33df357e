package com.cyrotec.app.mass.promotion.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PromotionProductActivity$AjcClosure1 extends AroundClosure {
    public PromotionProductActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    /**
     * Runs onCreateAdvice with the activity, bundle and join point packed by onCreate.
     */
    public Object run(Object[] args) {
        PromotionProductActivity.onCreateAdvice((PromotionProductActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
