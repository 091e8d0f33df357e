/*
 * The closure state holds the click listener, the clicked View and the JoinPoint, in that order.
 * run casts them back, calls FaceOcrResultActivity$$Lambda$1.onClickBody and returns null for the
 * void body.
 */
package com.cyrotec.app.mass.face_ocr.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FaceOcrResultActivity$$Lambda$1$AjcClosure1 extends AroundClosure {

	public FaceOcrResultActivity$$Lambda$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaceOcrResultActivity$$Lambda$1.onClickBody((FaceOcrResultActivity$$Lambda$1) state[0], (View) state[1],  (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
