package com.garlevel.securepay.token.widget;

import android.text.Editable;

/**
 * Clears an error shown on the expiry field once a date is set.
 */
class ExpiryTextWatcher extends SimpleTextWatcher2 {
    final CardExpiryView view;

    ExpiryTextWatcher(CardExpiryView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.setError(null);
    }
}
