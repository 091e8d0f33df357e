/*
 * Routes clicks from the four step controls of the expiry-date layout to the matching
 * ExpiryDatePicker step method, which updates the month or year view in place. One instance serves
 * all four controls, and the id of the clicked view decides which step runs.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlevel.securepay.token.model.ViewIds;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ExpiryDateClickListener
  implements View.OnClickListener
{
  final Context context;
  final TextView monthView;
  final TextView yearView;

  ExpiryDateClickListener(Context context, TextView monthView, TextView yearView)
  {
    this.context = context;
    this.monthView = monthView;
    this.yearView = yearView;
  }

  @Override
  public void onClick(View v)
  {
	NBSActionInstrumentation.onClickEventEnter(v);
    int id = v.getId();
    // Any other id is ignored, and only the instrumentation calls run.
    if (id == ViewIds.viewId101200)
      ExpiryDatePicker.nextMonth(context, monthView);
    else if (id == ViewIds.viewId101202)
      ExpiryDatePicker.previousMonth(context, monthView);
    else if (id == ViewIds.viewId101203)
      ExpiryDatePicker.nextYear(context, yearView);
    else if (id == ViewIds.viewId101205)
      ExpiryDatePicker.previousYear(context, yearView);
    NBSActionInstrumentation.onClickEventExit();
  }
}
