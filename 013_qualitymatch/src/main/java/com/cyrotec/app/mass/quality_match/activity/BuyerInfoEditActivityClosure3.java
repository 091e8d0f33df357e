/*
 * Around closure that defers BuyerInfoEditActivity.noArgMethodBody until advice runs it, using the
 * activity and join point stored when it was built.
 */
package com.cyrotec.app.mass.quality_match.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BuyerInfoEditActivityClosure3 extends AroundClosure {
    public BuyerInfoEditActivityClosure3(Object[] state) {
        super(state);
    }

    public java.lang.Object run(Object[] state) {
        Object[] state2 = super.state;
        // The casts assume the stored array holds the activity and then the join point.
        BuyerInfoEditActivity.noArgMethodBody((BuyerInfoEditActivity) state2[0], (JoinPoint) state2[1]);
        return null;
    }
}
