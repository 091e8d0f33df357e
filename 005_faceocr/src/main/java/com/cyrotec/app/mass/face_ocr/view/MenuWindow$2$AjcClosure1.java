/*
 * run unpacks the stored listener, view and join point and calls MenuWindow$2.performClick. That
 * call dismisses the menu and then invokes the item's own listener.
 */
package com.cyrotec.app.mass.face_ocr.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MenuWindow$2$AjcClosure1 extends AroundClosure {

    public MenuWindow$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MenuWindow$2.performClick((MenuWindow$2)state[0], (View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
