/*
 * Carries the item-click arguments so that run calls onAdressPicked with them. Run ignores its own
 * argument and reads the array given to the constructor, in the order onItemClick built it:
 * listener, parent, view, boxed position, boxed id, join point.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShippingAdressManageActivity$2$AjcClosure1 extends AroundClosure {
    public ShippingAdressManageActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = super.state;
        ShippingAdressManageActivity$2.onAdressPicked((ShippingAdressManageActivity$2) state[0], (AdapterView) state[1],
                (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
