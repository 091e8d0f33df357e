/*
 * Holds the listener and join point in its state array, and run passes them to handleLoadMore so
 * EventHandler can run the load-more body.
 */
package com.cyrotec.app.mass.market.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketEssayListActivity$$Lambda$1$AjcClosure1 extends AroundClosure {
    public MarketEssayListActivity$$Lambda$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        MarketEssayListActivity$$Lambda$1.handleLoadMore((MarketEssayListActivity$$Lambda$1) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
