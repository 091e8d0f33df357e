/*
 * Receives the year and month confirmed in the expiry-date dialog.
 */
package com.garlevel.securepay.token.widget.dialog;

public abstract interface ExpiryDateCallback
{
  public abstract void onDateSelected(int year, int month);
}
