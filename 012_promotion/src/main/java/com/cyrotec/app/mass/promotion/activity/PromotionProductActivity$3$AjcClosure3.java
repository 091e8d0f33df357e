/*
 * Holds the listener, clicked view and join point built in onClick, in that array order; running
 * it calls interactionAdvice, which hands the click to the interaction handler.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PromotionProductActivity$3$AjcClosure3 extends AroundClosure {
    public PromotionProductActivity$3$AjcClosure3(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        PromotionProductActivity$3.interactionAdvice((PromotionProductActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
