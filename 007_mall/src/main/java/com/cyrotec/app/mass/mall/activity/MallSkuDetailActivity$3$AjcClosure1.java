/*
 * Runs the phone-dial body of MallSkuDetailActivity$3 when EventHandler advice proceeds this
 * closure, unpacking the listener, view and join point from the state array.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallSkuDetailActivity$3$AjcClosure1 extends AroundClosure {
    public MallSkuDetailActivity$3$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        MallSkuDetailActivity$3.callServicePhone((MallSkuDetailActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
