/*
 * Second click wrapper: logInteraction hands it to EventHandler.onInteractionEvent, and run then
 * calls handleSubmitClick with the stored activity, view and join point, in that order.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerProductQualityEditActivity$SubmitClickClosure extends AroundClosure {
	public SellerProductQualityEditActivity$SubmitClickClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		SellerProductQualityEditActivity.handleSubmitClick(
				(SellerProductQualityEditActivity) state[0],
				(View) state[1],
				(JoinPoint) state[2]
		);
		return null;
	}
}
