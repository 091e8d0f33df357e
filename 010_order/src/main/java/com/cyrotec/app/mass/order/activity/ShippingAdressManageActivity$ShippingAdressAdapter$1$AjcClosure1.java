/*
 * Closure that runs onSetDefaultClick with the stored listener, view and join point.
 * handleClickEvent builds it, so it is the inner step of a row's set-default tap.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShippingAdressManageActivity$ShippingAdressAdapter$1$AjcClosure1 extends AroundClosure {
    public ShippingAdressManageActivity$ShippingAdressAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = super.state;
        ShippingAdressManageActivity$ShippingAdressAdapter$1.onSetDefaultClick((ShippingAdressManageActivity$ShippingAdressAdapter$1) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
