/*
 * Lets EventHandler.logClick run click handling. run calls logInteraction with the stored
 * activity, view and join point, in the order onClick packs them, and returns null.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerProductQualityEditActivity$LogClickClosure extends AroundClosure {
	public SellerProductQualityEditActivity$LogClickClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		SellerProductQualityEditActivity.logInteraction(
				(SellerProductQualityEditActivity) state[0],
				(View) state[1],
				(JoinPoint) state[2]
		);
		return null;
	}
}
