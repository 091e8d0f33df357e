/*
 * AspectJ around-closure whose run calls createContentView with the fragment, inflater, container,
 * saved state and join point taken from its state array, in that order. It returns the resulting
 * View to the page event handler.
 */
package com.cyrotec.app.mass.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TradingOrderDetailSellerFragment$CreateContentViewClosure extends AroundClosure {
    public TradingOrderDetailSellerFragment$CreateContentViewClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return TradingOrderDetailSellerFragment.createContentView(((TradingOrderDetailSellerFragment) state[0]), (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
