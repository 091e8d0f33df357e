/*
 * Inner closure of a banner item click, passed to onInteractionEvent by interactionAdvice: run
 * unpacks listener, view and join point and calls onClickAdvice, which opens the banner target.
 */
package com.cyrotec.app.mass.mall.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallBannerAdapter$ItemClickListener$OnClickClosure extends AroundClosure {
    public MallBannerAdapter$ItemClickListener$OnClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MallBannerAdapter$ItemClickListener.onClickAdvice((MallBannerAdapter$ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
