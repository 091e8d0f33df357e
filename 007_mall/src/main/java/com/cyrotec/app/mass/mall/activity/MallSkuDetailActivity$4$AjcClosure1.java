/*
 * Runs trackAndJump of MallSkuDetailActivity$4 when the onInteractionEvent advice proceeds this
 * closure, unpacking the listener, view and join point from its state array.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallSkuDetailActivity$4$AjcClosure1 extends AroundClosure {
    public MallSkuDetailActivity$4$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        MallSkuDetailActivity$4.trackAndJump((MallSkuDetailActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
