/*
 * AspectJ around closure whose run performs the actual tab click, the innermost step of
 * PromotionTabItemClickListener's logging chain.
 */
package com.cyrotec.app.mass.promotion.viewItem;

public class PromotionTabItemClickClosure1 extends org.aspectj.runtime.internal.AroundClosure {
    public PromotionTabItemClickClosure1(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        // State holds the listener, view and join point in the order onClickInteraction packed
        // them; the run argument array is not used.
        PromotionTabItemClickListener.onClickAction((com.cyrotec.app.mass.promotion.viewItem.PromotionTabItemClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
