/*
 * Dismiss listener that resets the dialog so a later show starts blank: it empties the
 * extra-reason text, drops the selected reason and unchecks every button in the radio group it was
 * given.
 */
package com.cyrotec.app.mass.order.view;

import android.content.DialogInterface;
import android.widget.RadioGroup;

class CancleTradingOrderDialog$5 implements DialogInterface.OnDismissListener {
    final CancleTradingOrderDialog dialog;
    final RadioGroup reasonGroup;

    CancleTradingOrderDialog$5(CancleTradingOrderDialog cancleTradingOrderDialog, RadioGroup radioGroup) {
        this.dialog = cancleTradingOrderDialog;
        this.reasonGroup = radioGroup;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.dialog.reasonInput.setText("");
        this.dialog.selectedReason = null;
        this.reasonGroup.clearCheck();
    }
}
