/*
 * Inner closure of a suspended-image click, built by interactionAdvice and passed to
 * onInteractionEvent: run unpacks listener, view and join point and calls onClickAdvice, which
 * performs the jump.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallMarketTogetherActivity$SuspendedClickListener$OnClickClosure extends AroundClosure {
    public MallMarketTogetherActivity$SuspendedClickListener$OnClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MallMarketTogetherActivity$SuspendedClickListener.onClickAdvice((MallMarketTogetherActivity$SuspendedClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
