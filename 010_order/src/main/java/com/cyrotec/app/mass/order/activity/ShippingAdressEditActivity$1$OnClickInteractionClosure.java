/*
 * AspectJ around-closure whose run unpacks listener, view and join point from its saved state and
 * calls ShippingAdressEditActivity$1.onClickInteraction, which passes the click on to the
 * interaction hook.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShippingAdressEditActivity$1$OnClickInteractionClosure extends AroundClosure {
    public ShippingAdressEditActivity$1$OnClickInteractionClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ShippingAdressEditActivity$1.onClickInteraction((ShippingAdressEditActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
