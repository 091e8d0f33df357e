/*
 * Closure that onClick passes to logClick. run calls handleClickEvent with the stored activity,
 * view and join point, and that method wraps the call again for onAddAdressClick.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShippingAdressManageActivity$AjcClosure5 extends AroundClosure {
    public ShippingAdressManageActivity$AjcClosure5(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = super.state;
        ShippingAdressManageActivity.handleClickEvent((ShippingAdressManageActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
