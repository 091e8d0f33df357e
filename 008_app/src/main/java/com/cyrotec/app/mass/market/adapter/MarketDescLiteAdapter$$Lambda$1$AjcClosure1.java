/*
 * An AspectJ around closure. Its run method reads the listener, the View and the join point from
 * state slots 0, 1 and 2 and hands them to invokeItemClick, which fires the Lite adapter's row
 * click.
 */
package com.cyrotec.app.mass.market.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketDescLiteAdapter$$Lambda$1$AjcClosure1 extends AroundClosure{
    public MarketDescLiteAdapter$$Lambda$1$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketDescLiteAdapter$$Lambda$1.invokeItemClick((MarketDescLiteAdapter$$Lambda$1)state[0],(View)state[1], (JoinPoint) state[2]);
        return null;
        }
    }
