/*
 * Closure that the click-logging advice runs for a view click. It calls onClickInteraction, which
 * wraps onClickBody in AjcClosure3.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoPlayerActivity$AjcClosure5 extends AroundClosure {
    public VideoPlayerActivity$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoPlayerActivity.onClickInteraction((VideoPlayerActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
