/*
 * An AspectJ around closure that holds the listener, the clicked View and the JoinPoint in its
 * state array; run passes them to onClick_aroundBody2, which wraps the next closure for
 * onInteractionEvent, and returns null.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallMarketSuggestSpuEntity$$Lambda$1$AjcClosure3 extends AroundClosure {
    public MallMarketSuggestSpuEntity$$Lambda$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] obj = this.state;
        MallMarketSuggestSpuEntity$$Lambda$1.onClick_aroundBody2((MallMarketSuggestSpuEntity$$Lambda$1) obj[0],
                (View) obj[1], (JoinPoint) obj[2]);
        return null;
    }
}
