/*
 * Closure that the event aspect runs to do the tv_send click's real work; it calls onClickBody
 * with the listener, view and join point that onClickInteraction packed into slots 0, 1 and 2.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoReviewActivity$1$AjcClosure1 extends AroundClosure {
    public VideoReviewActivity$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoReviewActivity$1.onClickBody((VideoReviewActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
