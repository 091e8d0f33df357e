/*
 * AspectJ around-closure whose run, once the interaction advice proceeds, closes the delete-order
 * dialog for its cancel button.
 */
package com.cyrotec.app.mass.order.manager;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TradingOrderBtnActionManager$2$DismissClosure extends AroundClosure {
    public TradingOrderBtnActionManager$2$DismissClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The which int was boxed when packed, so Conversions.intValue unboxes slot 2 back before
        // the call.
        TradingOrderBtnActionManager$2.dismissDialogOnly((TradingOrderBtnActionManager$2) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
