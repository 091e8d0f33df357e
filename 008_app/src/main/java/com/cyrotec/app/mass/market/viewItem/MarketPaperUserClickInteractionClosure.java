/*
 * Around-closure at the end of the paper-author click chain. run takes the listener, view and join
 * point from the state saved at construction and calls performClick, which opens the user card. It
 * ignores run's args.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketPaperUserClickInteractionClosure extends AroundClosure {
    public MarketPaperUserClickInteractionClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketPaperUserClickListener.performClick((MarketPaperUserClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
