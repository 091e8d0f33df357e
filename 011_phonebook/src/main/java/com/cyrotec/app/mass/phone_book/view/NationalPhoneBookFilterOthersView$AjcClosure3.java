/*
 * AspectJ around-closure for the filter view's own row clicks: it unpacks view, clicked row and
 * JoinPoint from its state array and calls reportInteraction, which starts the second advice
 * layer.
 */
package com.cyrotec.app.mass.phone_book.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NationalPhoneBookFilterOthersView$AjcClosure3 extends AroundClosure {
    public NationalPhoneBookFilterOthersView$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        NationalPhoneBookFilterOthersView filterView = (NationalPhoneBookFilterOthersView) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        NationalPhoneBookFilterOthersView.reportInteraction(filterView, view, joinPoint);
        return null;
    }
}
