/*
 * AspectJ around closure. When the page-event advice proceeds, it takes the activity, the
 * saved-state bundle and the join point from state slots 0 to 2, in the order onCreate packs them,
 * and runs the real onCreate body.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerSupplyCapacityDisplayActivity$AjcClosure1 extends AroundClosure {
    public SellerSupplyCapacityDisplayActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SellerSupplyCapacityDisplayActivity.onCreateAdvice((SellerSupplyCapacityDisplayActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
