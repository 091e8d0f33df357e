/*
 * AspectJ around closure that unpacks the activity, saved Bundle and JoinPoint from state. It runs
 * handleOnCreate, the real onCreate body, and returns null.
 */
package com.cyrotec.app.mass.market.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketPublishableEssayActivity$AjcClosure1 extends AroundClosure {

    public MarketPublishableEssayActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketPublishableEssayActivity.handleOnCreate((MarketPublishableEssayActivity) state[0], (Bundle) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
