/*
 * Two-slot counterpart for onStart: when the page-event advice runs this closure, it runs
 * onStartBody, which calls super.onStart and creates the event binding.
 */
package com.cyrotec.app.mass.face_ocr.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FaceOcrResultActivity$AjcClosure5  extends AroundClosure {

	public FaceOcrResultActivity$AjcClosure5(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaceOcrResultActivity activity = (FaceOcrResultActivity) state[0];
		org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[1];

		activity.onStartBody(joinPoint);

		return null;
	}
}
