/*
 * AspectJ around-closure for makeData; running it calls fetchMarketInfo with the fragment and join
 * point kept in its state.
 */
package com.cyrotec.app.mass.market.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketInfoFragment$AjcClosure3 extends AroundClosure {
    public MarketInfoFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        MarketInfoFragment.fetchMarketInfo((MarketInfoFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
