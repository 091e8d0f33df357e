/*
 * AspectJ around closure for onCreate: state holds the activity, the saved Bundle and the join
 * point, in that order, and run passes them to onCreateAdvice and returns null.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoRecorderActivity$AjcClosure1 extends AroundClosure {
    public VideoRecorderActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
	public Object run(Object[] args) {
        Object[] state = this.state;
        VideoRecorderActivity.onCreateAdvice((VideoRecorderActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
