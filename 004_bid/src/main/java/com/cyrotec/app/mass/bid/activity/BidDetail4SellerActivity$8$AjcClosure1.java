/*
 * Closure whose run method takes the listener, clicked view and join point from its state array,
 * in that order, and passes them to BidDetail4SellerActivity$8.showChatDisabledPopup, returning
 * null.
 */
package com.cyrotec.app.mass.bid.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BidDetail4SellerActivity$8$AjcClosure1 extends AroundClosure {
    public BidDetail4SellerActivity$8$AjcClosure1(Object[] args) {
        super(args);
    }

    
    public Object run(Object[] args) {
        Object[] state = getState();
        {
            BidDetail4SellerActivity$8.showChatDisabledPopup((BidDetail4SellerActivity$8) state[0], (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}
