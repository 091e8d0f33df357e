/*
 * Around-closure given to EventHandler.logClick for an author-label click. run takes the listener,
 * view and join point from its saved state and passes them to performInteraction. It ignores its
 * own args.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketPaperUserLogClickClosure extends AroundClosure {
    public MarketPaperUserLogClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketPaperUserClickListener.performInteraction((MarketPaperUserClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
