/*
 * AspectJ around-closure whose run calls loadDetailFromArguments with the fragment, bundle and
 * join point taken from its state array. It ignores its own args and returns null.
 */
package com.cyrotec.app.mass.order.fragment;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TradingOrderDetailSellerFragment$LoadArgumentsClosure extends AroundClosure {
    public TradingOrderDetailSellerFragment$LoadArgumentsClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        TradingOrderDetailSellerFragment.loadDetailFromArguments(((TradingOrderDetailSellerFragment) state[0]), (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
