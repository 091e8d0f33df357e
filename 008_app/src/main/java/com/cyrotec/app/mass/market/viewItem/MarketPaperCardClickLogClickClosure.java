/*
 * Around-closure given to EventHandler.logClick for a paper-card click. run takes the listener,
 * view and join point from its saved state, in that order, and passes them to performInteraction.
 * It ignores run's args.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketPaperCardClickLogClickClosure extends AroundClosure {
    public MarketPaperCardClickLogClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketPaperCardClickListener.performInteraction((MarketPaperCardClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
