/*
 * Unpacks the activity, the saved Bundle and the JoinPoint from the closure state, in that order,
 * and runs onCreateBody, so the real onCreate work happens only when the page-event advice runs
 * this closure.
 */
package com.cyrotec.app.mass.face_ocr.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FaceOcrResultActivity$AjcClosure1  extends AroundClosure {

	public FaceOcrResultActivity$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaceOcrResultActivity activity = (FaceOcrResultActivity) state[0];
		Bundle bundle = (Bundle) state[1];
		org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];

		activity.onCreateBody(bundle,joinPoint);

		return null;
	}
}
