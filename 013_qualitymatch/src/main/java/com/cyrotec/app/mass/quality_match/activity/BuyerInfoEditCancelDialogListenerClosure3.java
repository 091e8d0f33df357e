/*
 * Outer around closure for the cancel dialog click, handed to logClick: run forwards the stored
 * listener, dialog, which value and join point to onClickInteraction, which starts the inner
 * closure.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BuyerInfoEditCancelDialogListenerClosure3 extends AroundClosure {
    public BuyerInfoEditCancelDialogListenerClosure3(Object[] state) {
        super(state);
    }

    public java.lang.Object run(Object[] state) {
        Object[] state2 = super.state;
        // Conversions.intValue undoes the boxing done in onClick.
        BuyerInfoEditCancelDialogListener.onClickInteraction((BuyerInfoEditCancelDialogListener) state2[0], (DialogInterface) state2[1], Conversions.intValue(state2[2]), (JoinPoint) state2[3]);
        return null;
    }
}
