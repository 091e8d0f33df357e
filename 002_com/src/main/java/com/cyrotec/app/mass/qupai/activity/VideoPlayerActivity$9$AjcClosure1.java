/*
 * Closure that the interaction advice runs for the cancel button of the delete dialog. It unpacks
 * the stored listener, dialog, button index and join point, then calls resumeIfWasPlaying.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoPlayerActivity$9$AjcClosure1 extends AroundClosure {
    public VideoPlayerActivity$9$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[2] holds the button index boxed by Conversions.intObject, and intValue turns it
        // back into an int.
        VideoPlayerActivity$9.resumeIfWasPlaying((VideoPlayerActivity$9) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
