/*
 * Holds the listener, clicked view and join point built in interactionAdvice, in that array order;
 * running it calls callServiceAdvice, which tracks the event and dials.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PromotionProductActivity$1$AjcClosure1 extends AroundClosure {
    public PromotionProductActivity$1$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        PromotionProductActivity$1.callServiceAdvice((PromotionProductActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
