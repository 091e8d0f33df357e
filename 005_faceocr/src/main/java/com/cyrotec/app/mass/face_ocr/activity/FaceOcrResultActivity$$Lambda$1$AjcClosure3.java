/*
 * The closure holds the same three-slot state as its sibling: listener, View and JoinPoint. run
 * passes them to onInteractionBody, which wraps the next step of the click in another closure, and
 * then returns null.
 */
package com.cyrotec.app.mass.face_ocr.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FaceOcrResultActivity$$Lambda$1$AjcClosure3 extends AroundClosure {

	public FaceOcrResultActivity$$Lambda$1$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaceOcrResultActivity$$Lambda$1.onInteractionBody((FaceOcrResultActivity$$Lambda$1) state[0], (View) state[1],  (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
