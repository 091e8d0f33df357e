package com.garlevel.securepay.token.activity;

import android.text.Editable;

import com.garlevel.securepay.token.widget.SimpleTextWatcher2;

/**
 * Re-checks the submit button whenever the code field changes.
 */
class CodeTextWatcher extends SimpleTextWatcher2 {
    final ChangeMobBindActivity activity;

    CodeTextWatcher(ChangeMobBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.updateGetCodeButton();
    }
}
