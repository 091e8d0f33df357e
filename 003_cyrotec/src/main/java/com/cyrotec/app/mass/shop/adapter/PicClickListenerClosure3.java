/*
 * Given to the click logging advice: run unpacks the stored listener, view and JoinPoint and calls
 * onInteractionAround.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PicClickListenerClosure3 extends AroundClosure {
    public PicClickListenerClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        PicClickListener.onInteractionAround((PicClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
