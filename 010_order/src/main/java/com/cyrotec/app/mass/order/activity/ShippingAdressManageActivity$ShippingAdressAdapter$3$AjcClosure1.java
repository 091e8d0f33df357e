/*
 * Closure whose run calls confirmDeleteAdress with the stored listener, view and join point.
 * handleClickEvent creates it as the inner step of a delete tap.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShippingAdressManageActivity$ShippingAdressAdapter$3$AjcClosure1 extends AroundClosure {
    public ShippingAdressManageActivity$ShippingAdressAdapter$3$AjcClosure1(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = super.state;
        ShippingAdressManageActivity$ShippingAdressAdapter$3.confirmDeleteAdress((ShippingAdressManageActivity$ShippingAdressAdapter$3) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
