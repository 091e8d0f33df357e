/*
 * Lets the interaction advice run the click work: run unpacks the stored listener, view and
 * JoinPoint to call performClickAction.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PicClickListenerClosure1 extends AroundClosure {
    public PicClickListenerClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        PicClickListener.performClickAction((PicClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
