/*
 * Wraps the onCreate arguments. run unpacks the activity, the Bundle and the join point and calls
 * initPage, which is the only path from onCreate to the page setup.
 */
package com.cyrotec.app.mass.order.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShippingAdressManageActivity$AjcClosure1 extends AroundClosure {
    public ShippingAdressManageActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = super.state;
        ShippingAdressManageActivity.initPage((ShippingAdressManageActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
