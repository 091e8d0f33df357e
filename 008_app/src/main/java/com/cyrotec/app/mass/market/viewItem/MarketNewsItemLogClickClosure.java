/*
 * Around-closure given to EventHandler.logClick for a news click. run takes the listener, view and
 * join point from its saved state, in that order, and passes them to performInteraction. It
 * ignores its own args.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketNewsItemLogClickClosure extends AroundClosure {
    public MarketNewsItemLogClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketNewsItemClickListener.performInteraction((MarketNewsItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
