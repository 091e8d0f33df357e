/*
 * Holds a click's listener, view and join point so that, when run, it passes them to
 * recordInteraction, the second stage of the click chain; run always returns null.
 */
package com.cyrotec.app.mass.promotion.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PromotionProductListAdapter$1$AjcClosure3 extends AroundClosure {
    public PromotionProductListAdapter$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PromotionProductListAdapter$1.recordInteraction((PromotionProductListAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
