/*
 * AspectJ around closure for the edit button click. Its run unpacks the listener, View and
 * JoinPoint from state and calls onEditClick, which starts the remove screen. It returns null.
 */
package com.cyrotec.app.mass.market.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketPublishableEssayActivity$$Lambda$2$AjcClosure1 extends AroundClosure {

    public MarketPublishableEssayActivity$$Lambda$2$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketPublishableEssayActivity$$Lambda$2.onEditClick((MarketPublishableEssayActivity$$Lambda$2) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
