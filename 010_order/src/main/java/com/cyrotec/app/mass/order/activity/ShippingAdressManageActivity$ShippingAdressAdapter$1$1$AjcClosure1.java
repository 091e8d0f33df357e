/*
 * Closure for the set-default confirm button. run unboxes the dialog, the which value and the join
 * point and calls confirmSetDefault, the step that sends the request. handleClickEvent creates it.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShippingAdressManageActivity$ShippingAdressAdapter$1$1$AjcClosure1 extends AroundClosure {
    public ShippingAdressManageActivity$ShippingAdressAdapter$1$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = super.state;
        ShippingAdressManageActivity$ShippingAdressAdapter$1$1.confirmSetDefault((ShippingAdressManageActivity$ShippingAdressAdapter$1$1) state[0],
                (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
