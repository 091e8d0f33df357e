/*
 * AspectJ around-closure given to the click-logging advice; proceeding runs the listener's second
 * tracing step, which in turn wraps the update-page jump.
 */
package com.cyrotec.app.mass.order.manager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TradingOrderBtnActionManager$1$TraceClickClosure extends AroundClosure {
    public TradingOrderBtnActionManager$1$TraceClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unpacks listener, view and join point in the slot order onClick stored them.
        TradingOrderBtnActionManager$1.traceClickEvent((TradingOrderBtnActionManager$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
