/*
 * Closure handed to EventHandler.logClick by onClick; running it calls onClickInteraction with the
 * listener, view and join point taken from state slots 0, 1 and 2, in that order.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoReviewActivity$1$AjcClosure3 extends AroundClosure {
    public VideoReviewActivity$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoReviewActivity$1.onClickInteraction((VideoReviewActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
