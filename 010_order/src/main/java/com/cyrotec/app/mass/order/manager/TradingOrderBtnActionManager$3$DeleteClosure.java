/*
 * AspectJ around-closure whose run, once the interaction advice proceeds, performs the order
 * deletion for the confirm-delete button.
 */
package com.cyrotec.app.mass.order.manager;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TradingOrderBtnActionManager$3$DeleteClosure extends AroundClosure {
    public TradingOrderBtnActionManager$3$DeleteClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 2 holds the boxed which; Conversions.intValue turns it back into an int.
        TradingOrderBtnActionManager$3.deleteOrder((TradingOrderBtnActionManager$3) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
