/*
 * Lets the interaction advice run the real click work: run ignores its argument and unpacks the
 * listener, view and JoinPoint stored at construction to call performClickAction.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EffectsCategoryClickListenerClosure1 extends AroundClosure {
    public EffectsCategoryClickListenerClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        EffectsCategoryClickListener.performClickAction((EffectsCategoryClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
