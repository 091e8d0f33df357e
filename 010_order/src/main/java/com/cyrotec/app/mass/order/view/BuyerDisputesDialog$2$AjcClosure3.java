/*
 * An around-closure that, when run, passes the listener, view and join point stored by onClick to
 * handleInteraction, moving the click to its next step; it returns null.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BuyerDisputesDialog$2$AjcClosure3 extends AroundClosure {
    public BuyerDisputesDialog$2$AjcClosure3(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BuyerDisputesDialog$2.handleInteraction((BuyerDisputesDialog$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
