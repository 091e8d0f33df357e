/*
 * Around closure that runs BuyerInfoEditActivity.onClickBody with the activity, clicked view and
 * join point captured at construction.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BuyerInfoEditActivityClosure5 extends AroundClosure {
    public BuyerInfoEditActivityClosure5(Object[] state) {
        super(state);
    }

    public java.lang.Object run(Object[] state) {
        // Reads super.state, not the run argument, so the constructor array must hold activity,
        // view and join point in that order.
        Object[] state2 = super.state;
        BuyerInfoEditActivity.onClickBody((BuyerInfoEditActivity) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
