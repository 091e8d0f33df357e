/*
 * AspectJ around closure built by onClick: run unpacks the activity, View and join point from
 * state and calls onClickInteractionAdvice, which wraps onControlClickAdvice in a second closure.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoRecorderActivity$AjcClosure7 extends AroundClosure {
    public VideoRecorderActivity$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
	public Object run(Object[] args) {
        Object[] state = this.state;
        VideoRecorderActivity.onClickInteractionAdvice((VideoRecorderActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
