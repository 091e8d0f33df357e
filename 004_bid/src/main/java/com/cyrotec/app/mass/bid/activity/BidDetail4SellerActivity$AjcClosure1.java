/*
 * Closure whose run method takes the activity, the Bundle and the join point from its state array,
 * in that order, and passes them to BidDetail4SellerActivity.onCreateImpl, returning null.
 */
package com.cyrotec.app.mass.bid.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BidDetail4SellerActivity$AjcClosure1 extends AroundClosure {
    public BidDetail4SellerActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    
    public Object run(Object[] args) {
        Object[] state = ((Object[]) getState());
        {
            BidDetail4SellerActivity.onCreateImpl((BidDetail4SellerActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}
