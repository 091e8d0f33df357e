/*
 * AspectJ around-closure holding the click listener, clicked view and join point; running it calls
 * handleInteraction, which wraps the tracking step in a second advice closure.
 */
package com.cyrotec.app.mass.market.fragments;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketInfoFragment$2$AjcClosure3 extends AroundClosure {
    public MarketInfoFragment$2$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        MarketInfoFragment$2.handleInteraction((MarketInfoFragment$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
