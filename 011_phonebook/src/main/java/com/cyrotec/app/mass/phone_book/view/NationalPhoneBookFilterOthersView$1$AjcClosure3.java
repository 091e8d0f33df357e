/*
 * AspectJ around-closure for the clear listener: it unpacks listener, View and JoinPoint from its
 * state array and calls reportInteraction, which starts the second advice layer, then returns null
 * because the target is void.
 */
package com.cyrotec.app.mass.phone_book.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NationalPhoneBookFilterOthersView$1$AjcClosure3 extends AroundClosure {
    public NationalPhoneBookFilterOthersView$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        NationalPhoneBookFilterOthersView$1 listener = (NationalPhoneBookFilterOthersView$1) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        NationalPhoneBookFilterOthersView$1.reportInteraction(listener, view, joinPoint);
        return null;
    }
}
