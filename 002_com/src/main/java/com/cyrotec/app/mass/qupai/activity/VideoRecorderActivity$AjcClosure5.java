/*
 * AspectJ around closure for the click body: state holds the activity, the clicked View and the
 * join point, and run forwards them to onControlClickAdvice.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoRecorderActivity$AjcClosure5 extends AroundClosure {
    public VideoRecorderActivity$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
	public Object run(Object[] args) {
        Object[] state = this.state;
        VideoRecorderActivity.onControlClickAdvice((VideoRecorderActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
