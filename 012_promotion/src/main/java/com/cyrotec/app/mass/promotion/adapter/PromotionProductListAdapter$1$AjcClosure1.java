/*
 * Holds the listener, the clicked view and the join point so the event handler can later run the
 * click's real work through handleClick; run returns null because that work returns nothing.
 */
package com.cyrotec.app.mass.promotion.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PromotionProductListAdapter$1$AjcClosure1 extends AroundClosure {
    public PromotionProductListAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PromotionProductListAdapter$1.handleClick((PromotionProductListAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
