/*
 * Dismiss listener that clears the extra-reason text, the chosen reason and the radio selection,
 * so the dialog's form starts blank when shown again.
 */
package com.cyrotec.app.mass.market.view;

import android.content.DialogInterface;

class ComplainDialog$4 implements DialogInterface.OnDismissListener {
   final ComplainDialog outer;

   ComplainDialog$4(ComplainDialog dialog) {
      this.outer = dialog;
   }

   public void onDismiss(DialogInterface dialogInterface) {
      this.outer.extraReason.setText("");
      this.outer.reason = null;
      this.outer.reasonGroup.clearCheck();
   }
}
