package com.chinaums.face.sdk.activity;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Caps an input field's length, keeping the filters it already has.
 */
class EditTextHelper {
    static void attach(EditText editText, int maxLength) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filters);
    }
}
