/*
 * Keeps one click's listener, view and join point in the inherited state array; run unpacks them
 * and executes the click's real body through runClickBody, ignoring its own args and returning
 * null.
 */
package com.cyrotec.app.mass.market.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketListAdapter$$Lambda$1$AjcClosure1 extends AroundClosure {
    public MarketListAdapter$$Lambda$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        MarketListAdapter$$Lambda$1 listener = (MarketListAdapter$$Lambda$1) this.state[0];
        MarketListAdapter$$Lambda$1.runClickBody(listener, (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
