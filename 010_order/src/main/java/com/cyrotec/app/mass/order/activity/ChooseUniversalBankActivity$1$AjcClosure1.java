/*
 * Lets the interaction-event advice run the bank list click body later, as an AspectJ around
 * closure.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ChooseUniversalBankActivity$1$AjcClosure1 extends AroundClosure {
    public ChooseUniversalBankActivity$1$AjcClosure1(Object[] args) {
        super(args);
    }


    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order must match what onItemClick packs: listener, parent, view, boxed position,
        // boxed id, join point.
        ChooseUniversalBankActivity$1.onItemClickBody((ChooseUniversalBankActivity$1) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]),  (JoinPoint) state[5]);
        return null;
    }
}
