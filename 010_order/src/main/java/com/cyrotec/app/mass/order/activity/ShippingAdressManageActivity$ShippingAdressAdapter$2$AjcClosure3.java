/*
 * Closure that the edit button's onClick passes to EventHandler.logClick. run calls
 * handleClickEvent with the stored listener, view and join point.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShippingAdressManageActivity$ShippingAdressAdapter$2$AjcClosure3 extends AroundClosure {
    public ShippingAdressManageActivity$ShippingAdressAdapter$2$AjcClosure3(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = super.state;
        ShippingAdressManageActivity$ShippingAdressAdapter$2.handleClickEvent((ShippingAdressManageActivity$ShippingAdressAdapter$2) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
