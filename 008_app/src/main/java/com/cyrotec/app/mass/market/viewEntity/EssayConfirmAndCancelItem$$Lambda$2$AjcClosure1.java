/*
 * AspectJ around-closure for the confirm listener. When the advice runs it, it unpacks listener,
 * view and join point from its state and calls performClick, which reaches submitClick.
 */
package com.cyrotec.app.mass.market.viewEntity;

import org.aspectj.runtime.internal.AroundClosure;

public class EssayConfirmAndCancelItem$$Lambda$2$AjcClosure1 extends AroundClosure{
	public EssayConfirmAndCancelItem$$Lambda$2$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		EssayConfirmAndCancelItem$$Lambda$2.performClick(
		 (EssayConfirmAndCancelItem$$Lambda$2) (state[0]),
		 (android.view.View) (state[1]),
		  (org.aspectj.lang.JoinPoint) (state[2]));
		return null;
	}

}
