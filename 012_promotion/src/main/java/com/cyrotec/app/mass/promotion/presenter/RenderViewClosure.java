/*
 * Does the same for rendering: run ignores its arguments, passes state[0] as the presenter and
 * state[1] as the join point to PromotionMainPresenter.renderView, and returns null.
 */
package com.cyrotec.app.mass.promotion.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RenderViewClosure extends AroundClosure {
    public RenderViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PromotionMainPresenter.renderView((PromotionMainPresenter) state[0], (JoinPoint) state[1]);
        return null;
    }
}
