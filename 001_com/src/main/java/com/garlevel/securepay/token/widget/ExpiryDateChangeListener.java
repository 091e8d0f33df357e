/*
 * Passes a date chosen in the expiry picker to the owning CardExpiryView's updateText, which moves
 * past dates up and displays the result.
 */
package com.garlevel.securepay.token.widget;

import com.garlevel.securepay.token.widget.dialog.ExpiryDateCallback;

class ExpiryDateChangeListener implements ExpiryDateCallback {
    final CardExpiryView outer;

    ExpiryDateChangeListener(CardExpiryView paramCardExpiryView) {
        this.outer = paramCardExpiryView;
    }

    @Override
    public void onDateSelected(int year, int month) {
        this.outer.updateText(year, month);
    }
}
