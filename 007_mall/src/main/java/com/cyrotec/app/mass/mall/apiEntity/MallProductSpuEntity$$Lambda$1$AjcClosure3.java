/*
 * Around-advice closure whose run passes its stored listener, view and join point to
 * onClick_aroundBody2, the outer step of the click chain.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallProductSpuEntity$$Lambda$1$AjcClosure3 extends AroundClosure {
    public MallProductSpuEntity$$Lambda$1$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots must be in the order onClick builds them: listener, view, join point.
        MallProductSpuEntity$$Lambda$1.onClick_aroundBody2((MallProductSpuEntity$$Lambda$1) state[0], (View) state[1], (JoinPoint) state[2]);

        return null;
    }
}
