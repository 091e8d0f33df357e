/*
 * Lets the EventHandler aspect run the resume logic. run calls doOnResume with the stored activity
 * and join point, in the order onResume packs them.
 */
package com.cyrotec.app.mass.quality_match.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerProductQualityEditActivity$ResumeClosure extends AroundClosure {
	public SellerProductQualityEditActivity$ResumeClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		SellerProductQualityEditActivity.doOnResume(
				(SellerProductQualityEditActivity) state[0],
				(JoinPoint) state[1]
		);
		return null;
	}
}
