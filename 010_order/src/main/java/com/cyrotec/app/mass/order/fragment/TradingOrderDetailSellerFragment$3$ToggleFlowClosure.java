/*
 * AspectJ around-closure for the flow-view interaction. The state array holds the listener, the
 * view and the join point, in that order, and run passes them to toggleFlowView. It ignores its
 * own args and returns null.
 */
package com.cyrotec.app.mass.order.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TradingOrderDetailSellerFragment$3$ToggleFlowClosure extends AroundClosure {
    public TradingOrderDetailSellerFragment$3$ToggleFlowClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        TradingOrderDetailSellerFragment$3.toggleFlowView(((TradingOrderDetailSellerFragment$3) state[0]), (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
