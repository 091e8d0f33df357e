/*
 * Closure passed to onInteractionEvent by onClickInteraction; running it calls onClickBody with
 * the activity, the clicked view and the join point from slots 0, 1 and 2.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoReviewActivity$AjcClosure3 extends AroundClosure {
    public VideoReviewActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoReviewActivity.onClickBody((VideoReviewActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
