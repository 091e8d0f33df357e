/*
 * Closure that the page-event advice runs for creation. It unpacks the activity, the saved state
 * bundle and the join point, then calls onCreateBody.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoPlayerActivity$AjcClosure1 extends AroundClosure {
    public VideoPlayerActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;

        VideoPlayerActivity.onCreateBody((VideoPlayerActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
