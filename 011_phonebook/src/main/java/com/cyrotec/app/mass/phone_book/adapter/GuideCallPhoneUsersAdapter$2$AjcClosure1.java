/*
 * Runs the call-button click body for an AspectJ around-closure, unpacking the listener, view and
 * join point saved at construction, and starts the call.
 */
package com.cyrotec.app.mass.phone_book.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GuideCallPhoneUsersAdapter$2$AjcClosure1 extends AroundClosure {
    public GuideCallPhoneUsersAdapter$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The run argument is ignored, and only the captured state is used.
        GuideCallPhoneUsersAdapter$2.callUser((GuideCallPhoneUsersAdapter$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
