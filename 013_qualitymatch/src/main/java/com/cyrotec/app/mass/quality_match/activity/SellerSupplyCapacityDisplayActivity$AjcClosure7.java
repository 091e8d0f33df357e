/*
 * Outermost click closure. Running it with the state built in onClick calls handleViewClick, which
 * wraps the click again for the interaction event before the switch on view id runs.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SellerSupplyCapacityDisplayActivity$AjcClosure7 extends AroundClosure {
    public SellerSupplyCapacityDisplayActivity$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SellerSupplyCapacityDisplayActivity.handleViewClick((SellerSupplyCapacityDisplayActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
