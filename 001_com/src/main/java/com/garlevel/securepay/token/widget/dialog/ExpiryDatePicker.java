/*
 * Builds the expiry-date dialog and the month and year stepping behind it. Each TextView shows its
 * value and also stores it as an Integer tag. The step methods read the tag, compute the next
 * value and write both back through setMonth or setYear, and the confirm handler later reads the
 * tags. Month and year change independently, so stepping past December does not change the year.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.view.DatePickerLayout;
import com.garlevel.securepay.token.widget.NegativeButton;
import com.garlevel.securepay.token.widget.PositiveButton;

import java.util.Locale;

public class ExpiryDatePicker
{
  public static Dialog createExpiryDialog(Context context, int origYear, int origMonth, final ExpiryDateCallback callback)
  {
    MessageDialog dialog = new MessageDialog(context);
    View view = new DatePickerLayout(context);
    // Both views must be found and tagged before any listener runs, because every step method and
    // the confirm handler cast the tag to Integer.
    final TextView monthView = (TextView) view.findViewById(ViewIds.viewId101201);
    final TextView yearView = (TextView) view.findViewById(ViewIds.viewId101204);
    // Starting values are stored as given, without range checks. Wrapping happens only on exactly
    // 12 or 1 for months and 2099 or 2013 for years, so an out-of-range start just steps by one.
    setYear(context, yearView, origYear);
    setMonth(context, monthView, origMonth);
    ExpiryDateClickListener clickListener = new ExpiryDateClickListener(context, monthView, yearView);
    view.findViewById(ViewIds.viewId101200).setOnClickListener(clickListener);
    view.findViewById(ViewIds.viewId101202).setOnClickListener(clickListener);
    view.findViewById(ViewIds.viewId101203).setOnClickListener(clickListener);
    view.findViewById(ViewIds.viewId101205).setOnClickListener(clickListener);
    // Cancel is added before confirm, so it comes first in the bar. layoutButtons must follow both
    // adds.
    dialog.addButton(new DismissClickListener2(dialog), UiStrings.CANCEL, new NegativeButton(context));
    dialog.addButton(new ConfirmClickListener2(callback, yearView, monthView, dialog), 
      UiStrings.CONFIRM, new PositiveButton(context));
    dialog.layoutButtons();
    dialog.setMessage(UiStrings.EXPIRY_DATE_TITLE);
    dialog.addContentView(view);
    dialog.show();
    return dialog;
  }

  static void nextMonth(Context context, TextView monthView)
  {
    Integer origMonth = (Integer)monthView.getTag();
    // Example: tag 12 becomes 1, and tag 5 becomes 6.
    int newMonth = origMonth.intValue() == 12 ? Integer.valueOf(1).intValue() : 
      Integer.valueOf(origMonth.intValue() + 1).intValue();
    setMonth(context, monthView, newMonth);
  }

  static void previousMonth(Context context, TextView monthView)
  {
    Integer origMonth = (Integer)monthView.getTag();
    // Example: tag 1 becomes 12, and tag 7 becomes 6.
    int newMonth = origMonth.intValue() == 1 ? Integer.valueOf(12).intValue() : 
      Integer.valueOf(origMonth.intValue() - 1).intValue();
    setMonth(context, monthView, newMonth);
  }

  // Years wrap around within the range 2013 to 2099.
  static void nextYear(Context context, TextView yearView)
  {
    Integer origYear = (Integer)yearView.getTag();
    int newYear = origYear.intValue() == 2099 ? Integer.valueOf(2013).intValue() : 
      Integer.valueOf(origYear.intValue() + 1).intValue();
    setYear(context, yearView, newYear);
  }

  static void previousYear(Context context, TextView yearView)
  {
    Integer origYear = (Integer)yearView.getTag();
    int newYear = origYear.intValue() == 2013 ? Integer.valueOf(2099).intValue() : 
      Integer.valueOf(origYear.intValue() - 1).intValue();
    setYear(context, yearView, newYear);
  }

  private static void setYear(Context context, TextView view, int year)
  {
    view.setText(year + "");
    view.setTag(Integer.valueOf(year));
  }

  private static void setMonth(Context context, TextView view, int month)
  {
    // The text uses MONTH_FORMAT in the default locale, while the tag keeps the plain number.
    view.setText(String.format(Locale.getDefault(), UiStrings.MONTH_FORMAT, new Object[] { month }));
    view.setTag(Integer.valueOf(month));
  }
}
