/*
 * Moves a tap on the product field from the click-logging advice to logInteraction. It uses the
 * listener, view and join point stored when onClick built it.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketCustomerApplyActivity$$Lambda$2$LogInteractionClosure extends AroundClosure {
    public MarketCustomerApplyActivity$$Lambda$2$LogInteractionClosure(Object[] args) {
        super(args);
    }

    /**
     * args is ignored. Slot 0 must be the listener, slot 1 the view and slot 2 the join point.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketCustomerApplyActivity$$Lambda$2.logInteraction((MarketCustomerApplyActivity$$Lambda$2) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;

    }
}
