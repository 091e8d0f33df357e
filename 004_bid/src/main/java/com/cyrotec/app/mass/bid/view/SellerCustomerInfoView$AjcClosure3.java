/*
 * Closure whose run method takes the view, the clicked child view and the join point from its
 * state array and passes them to SellerCustomerInfoView.handleClickEvent, returning null.
 */
package com.cyrotec.app.mass.bid.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerCustomerInfoView$AjcClosure3 extends AroundClosure {
    public SellerCustomerInfoView$AjcClosure3(Object[] args) {
        super(args);
    }

    
    public Object run(Object[] args) {
        Object[] state = getState();
        {
            SellerCustomerInfoView.handleClickEvent((SellerCustomerInfoView) state[0], (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}
