/*
 * An AspectJ around closure for a product card click that holds the listener, the View and the
 * JoinPoint in state; run passes them to onClick_aroundBody2, which wraps the next closure for
 * onInteractionEvent, and returns null.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1$AjcClosure3 extends AroundClosure {
    public MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] obj = this.state;
        MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1.onClick_aroundBody2((MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1) obj[0],
                (View) obj[1], (JoinPoint) obj[2]);
        return null;
    }
}
