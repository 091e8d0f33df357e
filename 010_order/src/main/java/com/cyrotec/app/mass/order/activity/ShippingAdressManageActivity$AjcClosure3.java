/*
 * Closure for the add button. run unpacks the activity, the view and the join point and calls
 * onAddAdressClick. It is the inner layer, created by handleClickEvent.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShippingAdressManageActivity$AjcClosure3 extends AroundClosure {
    public ShippingAdressManageActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = super.state;
        ShippingAdressManageActivity.onAddAdressClick((ShippingAdressManageActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
