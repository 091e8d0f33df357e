/*
 * AspectJ around-closure that, when the interaction advice proceeds, runs the upgrade prompt
 * button's jump to the update page.
 */
package com.cyrotec.app.mass.order.manager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TradingOrderBtnActionManager$1$OpenUpdateClosure extends AroundClosure {
    public TradingOrderBtnActionManager$1$OpenUpdateClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // State slots follow the order the listener packed them: listener, clicked view, join
        // point.
        TradingOrderBtnActionManager$1.openUpdateAppPage((TradingOrderBtnActionManager$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
