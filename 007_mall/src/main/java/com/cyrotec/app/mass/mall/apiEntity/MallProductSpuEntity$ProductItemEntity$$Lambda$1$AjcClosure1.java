/*
 * Around-advice closure for a product item click. Its run unpacks the listener, view and join
 * point and calls onClick_aroundBody0, which jumps to the item's URL.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallProductSpuEntity$ProductItemEntity$$Lambda$1$AjcClosure1 extends AroundClosure {
    public MallProductSpuEntity$ProductItemEntity$$Lambda$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots must be in the order of the array built in onClick_aroundBody2: listener,
        // view, join point.
        MallProductSpuEntity$ProductItemEntity$$Lambda$1.onClick_aroundBody0((MallProductSpuEntity$ProductItemEntity$$Lambda$1) state[0], (View) state[1], (JoinPoint) state[2]);

        return null;
    }
}
