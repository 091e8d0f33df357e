/*
 * AspectJ around-closure that unpacks its saved state (the BidDetail4SellerActivity$10 instance,
 * the clicked View and the JoinPoint), passes them to the static method a of
 * BidDetail4SellerActivity$10, and returns null.
 */
package com.cyrotec.app.mass.bid.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BidDetail4SellerActivity$10$AjcClosure1 extends AroundClosure {
    public BidDetail4SellerActivity$10$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BidDetail4SellerActivity$10.a(((BidDetail4SellerActivity$10) state[0]), (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
