/*
 * AspectJ around-closure for the filter view's own row clicks: it holds the view, the clicked row
 * and its JoinPoint in its state array, and when run it calls onTypeClick and returns null.
 */
package com.cyrotec.app.mass.phone_book.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NationalPhoneBookFilterOthersView$AjcClosure1 extends AroundClosure {
    public NationalPhoneBookFilterOthersView$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        NationalPhoneBookFilterOthersView filterView = (NationalPhoneBookFilterOthersView) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        NationalPhoneBookFilterOthersView.onTypeClick(filterView, view, joinPoint);
        return null;
    }
}
