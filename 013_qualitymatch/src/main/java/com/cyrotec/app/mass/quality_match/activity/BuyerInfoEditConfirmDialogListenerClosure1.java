/*
 * Innermost around closure for the confirm dialog click: run calls dismissAndRefresh with the
 * listener, dialog, unboxed which value and join point stored at construction, which closes the
 * dialog and submits the buyer info.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BuyerInfoEditConfirmDialogListenerClosure1 extends AroundClosure {
    public BuyerInfoEditConfirmDialogListenerClosure1(Object[] state) {
        super(state);
    }

    public java.lang.Object run(Object[] state) {
        Object[] state2 = super.state;
        BuyerInfoEditConfirmDialogListener.dismissAndRefresh((BuyerInfoEditConfirmDialogListener) state2[0], (DialogInterface) state2[1], Conversions.intValue(state2[2]), (JoinPoint) state2[3]);
        return null;
    }
}
