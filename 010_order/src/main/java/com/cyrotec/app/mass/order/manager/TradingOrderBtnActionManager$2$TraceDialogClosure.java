/*
 * AspectJ around-closure passed to the click-logging advice; proceeding runs the second tracing
 * step for the delete dialog's cancel button.
 */
package com.cyrotec.app.mass.order.manager;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TradingOrderBtnActionManager$2$TraceDialogClosure extends AroundClosure {
    public TradingOrderBtnActionManager$2$TraceDialogClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots hold listener, dialog, boxed which and join point, in the order onClick filled
        // them.
        TradingOrderBtnActionManager$2.traceDialogClick((TradingOrderBtnActionManager$2) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
