/*
 * An around-closure that, when run, takes the listener, clicked view and join point from its state
 * array and calls dismissDialog, then returns null.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BuyerDisputesDialog$2$AjcClosure1 extends AroundClosure {
    public BuyerDisputesDialog$2$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BuyerDisputesDialog$2.dismissDialog((BuyerDisputesDialog$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
