package com.garlevel.securepay.token.widget;

import android.view.View;

/**
 * Opens the date picker when the expiry field gains focus.
 */
class ExpiryFocusListener implements View.OnFocusChangeListener {
    final CardExpiryView view;

    ExpiryFocusListener(CardExpiryView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.showPicker();
        }
    }
}
