/*
 * Holds a click listener, view and join point so that advice can later run the auth-info action by
 * calling run.
 */
package com.cyrotec.app.mass.shop.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CustomerInfoView$2$AjcClosure1 extends AroundClosure {
    public CustomerInfoView$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] closureState = this.state;
        // The state array must hold the listener, view and join point in that order to match these
        // casts; null is returned because the action returns nothing.
        CustomerInfoView$2.showAuthInfo((CustomerInfoView$2) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
