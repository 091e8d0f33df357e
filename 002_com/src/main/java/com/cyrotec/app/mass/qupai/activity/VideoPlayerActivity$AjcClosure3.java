/*
 * Closure that the interaction advice runs for a view click. It unpacks the activity, the clicked
 * view and the join point, then calls onClickBody.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoPlayerActivity$AjcClosure3 extends AroundClosure {
    public VideoPlayerActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoPlayerActivity.onClickBody((VideoPlayerActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
