/*
 * AspectJ around-closure passed to the click-logging advice; proceeding runs the second tracing
 * step for the confirm-receipt button.
 */
package com.cyrotec.app.mass.order.manager;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TradingOrderBtnActionManager$6$TraceConfirmClosure extends AroundClosure {
    public TradingOrderBtnActionManager$6$TraceConfirmClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts follow the slot order onClick used: listener, dialog, boxed which, join point.
        TradingOrderBtnActionManager$6.traceConfirmClick((TradingOrderBtnActionManager$6) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
