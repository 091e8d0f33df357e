/*
 * Holds the activity, the saved-state Bundle and the onCreate JoinPoint. When the page event
 * handler proceeds, run unpacks them in that order and calls createContent, which does the actual
 * screen setup.
 */
package com.cyrotec.app.mass.market.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketRemovePublishableEssayActivity$PerformOnCreateClosure extends AroundClosure {

    public MarketRemovePublishableEssayActivity$PerformOnCreateClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state2 = this.state;
        MarketRemovePublishableEssayActivity.createContent((MarketRemovePublishableEssayActivity) state2[0], (Bundle) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
