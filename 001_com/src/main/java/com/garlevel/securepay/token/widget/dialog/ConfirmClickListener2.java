/*
 * Confirm handler for the expiry-date dialog. It reads the chosen year and month from the Integer
 * tags on the two text views and hands them to the callback.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ConfirmClickListener2
  implements View.OnClickListener
{
  final ExpiryDateCallback callback;
  final TextView yearView;
  final TextView monthView;
  final MessageDialog dialog;

  ConfirmClickListener2(ExpiryDateCallback callback, TextView yearView, TextView monthView, MessageDialog dialog)
  {
    this.callback = callback;
    this.yearView = yearView;
    this.monthView = monthView;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
	NBSActionInstrumentation.onClickEventEnter(v);
    // With a null callback the click does nothing, and the dialog stays open until cancelled.
    if (callback != null) {
      // The tags, not the displayed text, hold the values; ExpiryDatePicker sets them together
      // with the text.
      callback.onDateSelected(
        ((Integer)yearView.getTag()).intValue(), 
        ((Integer)monthView.getTag()).intValue());
      dialog.dismiss();
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
