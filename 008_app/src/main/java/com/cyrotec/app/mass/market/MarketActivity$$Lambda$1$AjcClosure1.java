/*
 * Closure whose run unpacks the listener, clicked View and JoinPoint held in its state and calls
 * goSearch, the last step of MarketActivity$$Lambda$1's click chain.
 */
package com.cyrotec.app.mass.market;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketActivity$$Lambda$1$AjcClosure1 extends AroundClosure {
    public MarketActivity$$Lambda$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        MarketActivity$$Lambda$1.goSearch(((MarketActivity$$Lambda$1)state[0]), ((View)state[1]), ((JoinPoint)state[2]));
        return null;
    }
}
