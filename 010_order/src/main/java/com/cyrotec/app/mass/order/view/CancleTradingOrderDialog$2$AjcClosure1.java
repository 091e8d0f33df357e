/*
 * AspectJ around-closure whose run, called when the interaction-event advice proceeds, casts its
 * stored listener, view and join point back and runs dismissDialog.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancleTradingOrderDialog$2$AjcClosure1 extends AroundClosure {
    public CancleTradingOrderDialog$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CancleTradingOrderDialog$2.dismissDialog((CancleTradingOrderDialog$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
