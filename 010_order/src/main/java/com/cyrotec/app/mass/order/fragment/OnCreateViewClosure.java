/*
 * Around-closure for the fragment's onCreateView. run ignores its argument, reads five stored
 * values in order (fragment, inflater, parent, Bundle, JoinPoint), and returns the View that
 * onCreateViewAdvice builds.
 */
package com.cyrotec.app.mass.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewClosure extends AroundClosure {

    public OnCreateViewClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return TradingOrderDetailBuyerFragment.onCreateViewAdvice((TradingOrderDetailBuyerFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }

}
