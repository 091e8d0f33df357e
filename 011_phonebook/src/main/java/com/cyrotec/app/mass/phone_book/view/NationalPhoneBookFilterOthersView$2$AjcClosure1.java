/*
 * AspectJ around-closure for the confirm listener: it holds the listener, the clicked View and its
 * JoinPoint in its state array in that order, and when run it unpacks them, calls onConfirmClick
 * and returns null.
 */
package com.cyrotec.app.mass.phone_book.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NationalPhoneBookFilterOthersView$2$AjcClosure1 extends AroundClosure {
    public NationalPhoneBookFilterOthersView$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        NationalPhoneBookFilterOthersView$2 listener = (NationalPhoneBookFilterOthersView$2) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        NationalPhoneBookFilterOthersView$2.onConfirmClick(listener, view, joinPoint);
        return null;
    }
}
