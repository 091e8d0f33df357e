/*
 * Carries the activity, Bundle and join point, and run passes them to performOnCreate so
 * EventHandler can run the onCreate body through it.
 */
package com.cyrotec.app.mass.market.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketEssayListActivity$AjcClosure1 extends AroundClosure {
    public MarketEssayListActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        MarketEssayListActivity.performOnCreate((MarketEssayListActivity) this.state[0], (Bundle) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
