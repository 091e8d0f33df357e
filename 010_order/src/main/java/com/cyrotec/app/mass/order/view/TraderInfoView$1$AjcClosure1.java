/*
 * Around-advice closure: run takes the listener, clicked view and join point from its state, in
 * that order, and calls TraderInfoView$1.startChat with them.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TraderInfoView$1$AjcClosure1 extends AroundClosure {
    public TraderInfoView$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        TraderInfoView$1.startChat((TraderInfoView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
