/*
 * Outer closure of a banner item click, handed to logClick by the listener's onClick: run unpacks
 * listener, view and join point from state and calls interactionAdvice.
 */
package com.cyrotec.app.mass.mall.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallBannerAdapter$ItemClickListener$InteractionClosure extends AroundClosure {
    public MallBannerAdapter$ItemClickListener$InteractionClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MallBannerAdapter$ItemClickListener.interactionAdvice((MallBannerAdapter$ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
