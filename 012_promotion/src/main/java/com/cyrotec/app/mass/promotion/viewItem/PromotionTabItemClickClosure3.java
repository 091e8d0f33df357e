/*
 * AspectJ around closure handed to the click logger; running it moves a tab click on to the
 * interaction logging step.
 */
package com.cyrotec.app.mass.promotion.viewItem;

public class PromotionTabItemClickClosure3 extends org.aspectj.runtime.internal.AroundClosure {
    public PromotionTabItemClickClosure3(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        // State holds the listener, view and join point in the order onClick packed them; null is
        // returned because the wrapped call is void.
        PromotionTabItemClickListener.onClickInteraction((com.cyrotec.app.mass.promotion.viewItem.PromotionTabItemClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
