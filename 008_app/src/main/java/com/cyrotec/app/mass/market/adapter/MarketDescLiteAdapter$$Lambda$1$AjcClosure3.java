/*
 * An AspectJ around closure for the logging step. Its run method casts state slots 0 to 2 back to
 * the listener, the View and the join point, then calls handleInteraction, which starts the second
 * advice.
 */
package com.cyrotec.app.mass.market.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketDescLiteAdapter$$Lambda$1$AjcClosure3 extends AroundClosure {
    public MarketDescLiteAdapter$$Lambda$1$AjcClosure3(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketDescLiteAdapter$$Lambda$1.handleInteraction((MarketDescLiteAdapter$$Lambda$1)state[0],(View)state[1], (JoinPoint) state[2]);
        return null;
        }
    }
