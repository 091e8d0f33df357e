/*
 * Closure passed to onPageEvent by onCreate; running it calls onCreateBody with the activity, the
 * saved-state bundle and the join point from state slots 0, 1 and 2.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoReviewActivity$AjcClosure1 extends AroundClosure {
    public VideoReviewActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoReviewActivity.onCreateBody((VideoReviewActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
