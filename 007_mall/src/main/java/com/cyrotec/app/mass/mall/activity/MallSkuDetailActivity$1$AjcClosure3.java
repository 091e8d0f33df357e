/*
 * Runs handleClickAspect of MallSkuDetailActivity$1 when the logClick advice proceeds this
 * closure. This is the outer step of the two-layer chain, and it unpacks the listener, view and
 * join point from the state array.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallSkuDetailActivity$1$AjcClosure3 extends AroundClosure {
    public MallSkuDetailActivity$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        MallSkuDetailActivity$1.handleClickAspect((MallSkuDetailActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
