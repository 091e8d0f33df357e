/*
 * Around-advice closure for the call click join point: run takes the listener, view and join point
 * from its state and calls TraderInfoView$2.handleClickEvent.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TraderInfoView$2$AjcClosure3 extends AroundClosure {
    public TraderInfoView$2$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        TraderInfoView$2.handleClickEvent((TraderInfoView$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
