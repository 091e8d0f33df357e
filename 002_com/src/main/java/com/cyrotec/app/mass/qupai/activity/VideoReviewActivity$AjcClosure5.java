/*
 * Closure passed to logClick by onClick; running it calls onClickInteraction with the activity,
 * the clicked view and the join point from state slots 0, 1 and 2.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoReviewActivity$AjcClosure5 extends AroundClosure {
    public VideoReviewActivity$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoReviewActivity.onClickInteraction((VideoReviewActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
