/*
 * AspectJ around-closure whose run, called when the click-logging advice proceeds, casts its three
 * stored values back to listener, view and join point and passes them to reportInteraction.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancleTradingOrderDialog$1$AjcClosure3 extends AroundClosure {
    public CancleTradingOrderDialog$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CancleTradingOrderDialog$1.reportInteraction((CancleTradingOrderDialog$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
