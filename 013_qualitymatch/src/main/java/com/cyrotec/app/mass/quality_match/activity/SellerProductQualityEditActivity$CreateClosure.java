/*
 * Lets the EventHandler aspect run the create logic. run ignores its argument and calls doOnCreate
 * with the stored state, ordered activity, bundle, join point, as onCreate packs it.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerProductQualityEditActivity$CreateClosure extends AroundClosure {
	public SellerProductQualityEditActivity$CreateClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		SellerProductQualityEditActivity.doOnCreate(
				(SellerProductQualityEditActivity) state[0],
				(Bundle) state[1],
				(JoinPoint) state[2]
		);
		return null;
	}
}
