/*
 * AspectJ around-closure for onCreateView: its state holds the fragment, inflater, container,
 * saved state and join point, and running it returns the view built by createView.
 */
package com.cyrotec.app.mass.market.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketInfoFragment$AjcClosure1 extends AroundClosure {
    public MarketInfoFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return MarketInfoFragment.createView((MarketInfoFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
