/*
 * Closure whose run unpacks its state in the order onClick stores it (listener, view, join point)
 * and calls handleInteraction, the step that follows logClick in the click chain.
 */
package com.cyrotec.app.mass.market;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketActivity$$Lambda$4$AjcClosure3 extends AroundClosure {
    public MarketActivity$$Lambda$4$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        MarketActivity$$Lambda$4.handleInteraction(((MarketActivity$$Lambda$4)state[0]), ((View)state[1]), ((JoinPoint)state[2]));
        return null;
    }
}
