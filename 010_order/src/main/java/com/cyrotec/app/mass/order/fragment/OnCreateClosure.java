/*
 * Around-closure for the fragment's onCreate. run ignores its argument, reads the fragment, Bundle
 * and JoinPoint stored by the constructor, calls onCreateAdvice, and returns null.
 */
package com.cyrotec.app.mass.order.fragment;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {

    public OnCreateClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {

        Object[] state = super.state;
        TradingOrderDetailBuyerFragment.onCreateAdvice((TradingOrderDetailBuyerFragment) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
