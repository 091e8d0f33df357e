/*
 * Keeps one child click's listener, view, boxed position and join point in the state array; run
 * unboxes the position and calls logChildClick, which nests the real body in AjcClosure1 for the
 * aspect.
 */
package com.cyrotec.app.mass.market.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MarketListAdapter$1$AjcClosure3 extends AroundClosure {
    public MarketListAdapter$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) throws Throwable {
        MarketListAdapter$1 listener = (MarketListAdapter$1) this.state[0];
        MarketListAdapter$1.logChildClick(listener, (View) this.state[1], Conversions.intValue(this.state[2]), (JoinPoint) this.state[3]);
        return null;
    }
}
