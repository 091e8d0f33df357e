/*
 * Around closure that lets AspectJ advice later run BuyerInfoEditActivity.onCreateBody with the
 * state captured at construction.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BuyerInfoEditActivityClosure1 extends AroundClosure {
    public BuyerInfoEditActivityClosure1(Object[] state) {
        super(state);
    }

    public java.lang.Object run(Object[] state) {
        // run ignores its own argument and reads the array given to the constructor, ordered
        // activity, bundle, join point.
        Object[] state2 = super.state;
        BuyerInfoEditActivity.onCreateBody((BuyerInfoEditActivity) state2[0], (Bundle) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
