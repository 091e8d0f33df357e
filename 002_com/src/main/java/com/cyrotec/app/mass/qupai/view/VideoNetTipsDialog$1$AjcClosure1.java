/*
 * An around-closure for the interaction advice. When the advice proceeds, it reads the listener,
 * clicked view and join point from state by index and dismisses the dialog.
 */
package com.cyrotec.app.mass.qupai.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoNetTipsDialog$1$AjcClosure1 extends AroundClosure
{
    public VideoNetTipsDialog$1$AjcClosure1(Object[] args) {
        super(args);
    }
    
    public Object run(Object[] args) {
        final Object[] state = this.state;
        VideoNetTipsDialog$1.dismissDialog((VideoNetTipsDialog$1)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
