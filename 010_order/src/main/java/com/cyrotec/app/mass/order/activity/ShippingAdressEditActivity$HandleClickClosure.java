/*
 * AspectJ around-closure whose run unpacks activity, view and join point from its saved state and
 * calls ShippingAdressEditActivity.handleClick, which acts on the save button and the address
 * field.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShippingAdressEditActivity$HandleClickClosure extends AroundClosure {
    public ShippingAdressEditActivity$HandleClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ShippingAdressEditActivity.handleClick((ShippingAdressEditActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
