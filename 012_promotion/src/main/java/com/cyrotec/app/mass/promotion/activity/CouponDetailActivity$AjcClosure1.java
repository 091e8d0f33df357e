/*
 * Carries the arguments of CouponDetailActivity.onCreate for the page event aspect. run unpacks
 * them as activity, bundle and join point, calls runOnCreate and returns null.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CouponDetailActivity$AjcClosure1 extends AroundClosure {
    public CouponDetailActivity$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        CouponDetailActivity.runOnCreate((CouponDetailActivity) objArr2[0], (Bundle) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
