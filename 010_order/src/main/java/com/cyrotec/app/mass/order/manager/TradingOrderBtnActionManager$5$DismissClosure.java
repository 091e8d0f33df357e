/*
 * AspectJ around-closure whose run, once the interaction advice proceeds, only dismisses the
 * confirm-receipt dialog for its cancel button.
 */
package com.cyrotec.app.mass.order.manager;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TradingOrderBtnActionManager$5$DismissClosure extends AroundClosure {
    public TradingOrderBtnActionManager$5$DismissClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 2 was boxed when packed; Conversions.intValue restores the which int.
        TradingOrderBtnActionManager$5.dismissDialogOnly((TradingOrderBtnActionManager$5) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
