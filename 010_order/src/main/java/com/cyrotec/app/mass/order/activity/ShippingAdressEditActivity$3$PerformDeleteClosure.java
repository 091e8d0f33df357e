/*
 * AspectJ around-closure that, when run, unboxes the button index from its saved state and calls
 * ShippingAdressEditActivity$3.performDelete with the listener, dialog and join point stored
 * beside it, which starts the delete request.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShippingAdressEditActivity$3$PerformDeleteClosure extends AroundClosure {
    public ShippingAdressEditActivity$3$PerformDeleteClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ShippingAdressEditActivity$3.performDelete((ShippingAdressEditActivity$3) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
