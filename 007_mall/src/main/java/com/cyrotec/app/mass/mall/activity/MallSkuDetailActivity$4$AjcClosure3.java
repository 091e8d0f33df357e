/*
 * Runs handleClickAspect of MallSkuDetailActivity$4 when the logClick advice proceeds this
 * closure, passing the stored listener, view and join point.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallSkuDetailActivity$4$AjcClosure3 extends AroundClosure {
    public MallSkuDetailActivity$4$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        MallSkuDetailActivity$4.handleClickAspect((MallSkuDetailActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
