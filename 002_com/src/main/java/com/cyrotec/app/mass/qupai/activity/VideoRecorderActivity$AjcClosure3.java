/*
 * AspectJ around closure for onResume: state holds the activity and its join point, and run calls
 * onResumeAdvice with them and returns null.
 */
package com.cyrotec.app.mass.qupai.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoRecorderActivity$AjcClosure3 extends AroundClosure {
    public VideoRecorderActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
	public Object run(Object[] args) {
        Object[] state = this.state;
        VideoRecorderActivity.onResumeAdvice((VideoRecorderActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
