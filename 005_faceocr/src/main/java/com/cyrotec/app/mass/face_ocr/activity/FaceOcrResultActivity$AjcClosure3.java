/*
 * Unpacks the activity and the JoinPoint from the two-slot state and runs onResumeBody, where
 * super.onResume is called, when the page-event advice runs this closure.
 */
package com.cyrotec.app.mass.face_ocr.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FaceOcrResultActivity$AjcClosure3  extends AroundClosure {

	public FaceOcrResultActivity$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaceOcrResultActivity activity = (FaceOcrResultActivity) state[0];
		org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[1];

		activity.onResumeBody(joinPoint);

		return null;
	}
}
