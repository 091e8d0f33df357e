/*
 * Closure that the click-logging advice runs for the positive delete button. It calls
 * onClickInteraction, which wraps the real delete in AjcClosure1.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoPlayerActivity$10$AjcClosure3 extends AroundClosure {
    public VideoPlayerActivity$10$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The array order must match the one built in onClick: listener, dialog, boxed index, join
        // point.
        VideoPlayerActivity$10.onClickInteraction((VideoPlayerActivity$10) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
