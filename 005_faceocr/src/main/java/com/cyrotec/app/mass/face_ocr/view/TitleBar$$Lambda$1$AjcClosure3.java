/*
 * run unpacks the stored lambda instance, view and join point and calls
 * TitleBar$$Lambda$1.logInteraction. This is the middle step of the back-click chain.
 */
package com.cyrotec.app.mass.face_ocr.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleBar$$Lambda$1$AjcClosure3 extends AroundClosure {

    public TitleBar$$Lambda$1$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TitleBar$$Lambda$1.logInteraction((TitleBar$$Lambda$1)state[0], (View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
