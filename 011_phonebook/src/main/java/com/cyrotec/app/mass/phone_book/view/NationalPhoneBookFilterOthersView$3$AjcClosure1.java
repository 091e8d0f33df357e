/*
 * AspectJ around-closure for the listener set on the filter view itself: it holds the listener,
 * View and JoinPoint in its state array, and when run it calls onRootClick and returns null.
 */
package com.cyrotec.app.mass.phone_book.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NationalPhoneBookFilterOthersView$3$AjcClosure1 extends AroundClosure {
    public NationalPhoneBookFilterOthersView$3$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        NationalPhoneBookFilterOthersView$3 listener = (NationalPhoneBookFilterOthersView$3) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        NationalPhoneBookFilterOthersView$3.onRootClick(listener, view, joinPoint);
        return null;
    }
}
