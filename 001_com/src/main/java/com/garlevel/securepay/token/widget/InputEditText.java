package com.garlevel.securepay.token.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Single-line input field of the SDK's forms.
 */
public class InputEditText extends EditText {
    public InputEditText(Context context) {
        this(context, null);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }
}
