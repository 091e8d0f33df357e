/*
 * Runs the phone-dial body of MallSkuDetailActivity$1 when EventHandler advice proceeds this
 * closure, unpacking the listener, view and join point from the state array in that order.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallSkuDetailActivity$1$AjcClosure1 extends AroundClosure {
    public MallSkuDetailActivity$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        MallSkuDetailActivity$1.callServicePhone((MallSkuDetailActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
