/*
 * run unpacks the stored listener, view and join point and calls TitleBar$1.performClick, which
 * opens the title bar's menu.
 */
package com.cyrotec.app.mass.face_ocr.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleBar$1$AjcClosure1 extends AroundClosure {

    public TitleBar$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TitleBar$1.performClick((TitleBar$1)state[0], (View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
