package com.garlevel.securepay.token.widget;

import android.text.TextWatcher;

/**
 * A TextWatcher whose subclasses only handle afterTextChanged.
 */
public abstract class SimpleTextWatcher2 implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
