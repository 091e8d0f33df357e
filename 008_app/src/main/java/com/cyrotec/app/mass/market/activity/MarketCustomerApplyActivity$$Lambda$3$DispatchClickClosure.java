/*
 * Carries a tap on the input reminder area into its last step. run hands the stored listener, view
 * and join point to dispatchClick of the third listener.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketCustomerApplyActivity$$Lambda$3$DispatchClickClosure extends AroundClosure {
    public MarketCustomerApplyActivity$$Lambda$3$DispatchClickClosure(Object[] args) {
        super(args);
    }

    /**
     * The args parameter is not used. Everything comes from state, in listener, view, join point
     * order.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketCustomerApplyActivity$$Lambda$3.dispatchClick((MarketCustomerApplyActivity$$Lambda$3) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;

    }
}
