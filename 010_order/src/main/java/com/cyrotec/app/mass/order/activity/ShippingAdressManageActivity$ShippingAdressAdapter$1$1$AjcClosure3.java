/*
 * Closure created by the confirm button's onClick. run unboxes the stored dialog, the which value
 * and the join point and calls handleClickEvent, which wraps them again for confirmSetDefault.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShippingAdressManageActivity$ShippingAdressAdapter$1$1$AjcClosure3 extends AroundClosure {
    public ShippingAdressManageActivity$ShippingAdressAdapter$1$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = super.state;
        ShippingAdressManageActivity$ShippingAdressAdapter$1$1.handleClickEvent((ShippingAdressManageActivity$ShippingAdressAdapter$1$1) state[0],
                (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
