/*
 * An AspectJ around closure for a product card click that holds the listener, the View and the
 * JoinPoint in state; run passes them to onClick_aroundBody0, which opens the card's link, and
 * returns null.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1$AjcClosure1 extends AroundClosure {
    public MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] obj = this.state;
        MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1.onClick_aroundBody0((MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1) obj[0],
                (View) obj[1], (JoinPoint) obj[2]);
        return null;
    }
}
