/*
 * Around closure whose run forwards the saved activity, view and join point to
 * BuyerInfoEditActivity.onClickInteraction and always returns null.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BuyerInfoEditActivityClosure7 extends AroundClosure {
    public BuyerInfoEditActivityClosure7(Object[] state) {
        super(state);
    }

    public java.lang.Object run(Object[] state) {
        // The array given to the constructor is used; the state passed to run is ignored.
        Object[] state2 = super.state;
        BuyerInfoEditActivity.onClickInteraction((BuyerInfoEditActivity) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
