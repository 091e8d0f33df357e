/*
 * Keeps one click's listener, view and join point in the inherited state array; run unpacks them
 * and calls logClickAdvice, which wraps the real click body in a second closure for the aspect.
 */
package com.cyrotec.app.mass.market.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketListAdapter$$Lambda$1$AjcClosure3 extends AroundClosure {
    public MarketListAdapter$$Lambda$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) throws Throwable {
        MarketListAdapter$$Lambda$1 listener = (MarketListAdapter$$Lambda$1) this.state[0];
        MarketListAdapter$$Lambda$1.logClickAdvice(listener, (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
