/*
 * Outer closure of a suspended-image click, handed to logClick by the listener's onClick: run
 * unpacks listener, view and join point from state and calls interactionAdvice, which passes the
 * click on to the next stage.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallMarketTogetherActivity$SuspendedClickListener$InteractionClosure extends AroundClosure {
    public MallMarketTogetherActivity$SuspendedClickListener$InteractionClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MallMarketTogetherActivity$SuspendedClickListener.interactionAdvice((MallMarketTogetherActivity$SuspendedClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
