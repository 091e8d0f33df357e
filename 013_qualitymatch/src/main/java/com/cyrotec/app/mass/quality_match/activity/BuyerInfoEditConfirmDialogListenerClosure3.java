/*
 * Outer closure for the confirm dialog click, passed to logClick: run calls onClickInteraction
 * with the stored listener, dialog, unboxed which value and join point, which then wraps the inner
 * closure.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BuyerInfoEditConfirmDialogListenerClosure3 extends AroundClosure {
    public BuyerInfoEditConfirmDialogListenerClosure3(Object[] state) {
        super(state);
    }

    public java.lang.Object run(Object[] state) {
        // Reads the constructor's array; the run argument is ignored.
        Object[] state2 = super.state;
        BuyerInfoEditConfirmDialogListener.onClickInteraction((BuyerInfoEditConfirmDialogListener) state2[0], (DialogInterface) state2[1], Conversions.intValue(state2[2]), (JoinPoint) state2[3]);
        return null;
    }
}
