/*
 * AspectJ around-closure that, when the advice runs it, unpacks listener, view and join point and
 * calls performClick, passing the listener's captured item to jumpClick.
 */
package com.cyrotec.app.mass.market.viewEntity;

import org.aspectj.runtime.internal.AroundClosure;

public class EssayConfirmItem$$Lambda$1$AjcClosure1 extends AroundClosure{
	public EssayConfirmItem$$Lambda$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		EssayConfirmItem$$Lambda$1.performClick(
		 (EssayConfirmItem$$Lambda$1) (state[0]),
		 (android.view.View) (state[1]),
		  (org.aspectj.lang.JoinPoint) (state[2]));
		return null;
	}

}
