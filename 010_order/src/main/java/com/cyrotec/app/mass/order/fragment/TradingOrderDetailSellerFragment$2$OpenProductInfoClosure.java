/*
 * AspectJ around-closure for the product-info interaction. The state array holds the listener, the
 * view and the join point, in that order, and run passes them to openProductInfo. It ignores its
 * own args and returns null.
 */
package com.cyrotec.app.mass.order.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TradingOrderDetailSellerFragment$2$OpenProductInfoClosure extends AroundClosure {
    public TradingOrderDetailSellerFragment$2$OpenProductInfoClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        TradingOrderDetailSellerFragment$2.openProductInfo(((TradingOrderDetailSellerFragment$2) state[0]), (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
