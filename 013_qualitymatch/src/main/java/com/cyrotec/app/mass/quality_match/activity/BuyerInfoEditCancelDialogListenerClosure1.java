/*
 * Innermost around closure for the cancel dialog click: run unboxes the stored which value and
 * calls BuyerInfoEditCancelDialogListener.dismiss with the listener, dialog and join point.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BuyerInfoEditCancelDialogListenerClosure1 extends AroundClosure {
    public BuyerInfoEditCancelDialogListenerClosure1(Object[] state) {
        super(state);
    }

    public java.lang.Object run(Object[] state) {
        Object[] state2 = super.state;
        // State order is listener, dialog, boxed int, join point, matching the array built in
        // onClickInteraction.
        BuyerInfoEditCancelDialogListener.dismiss((BuyerInfoEditCancelDialogListener) state2[0], (DialogInterface) state2[1], Conversions.intValue(state2[2]), (JoinPoint) state2[3]);
        return null;
    }
}
