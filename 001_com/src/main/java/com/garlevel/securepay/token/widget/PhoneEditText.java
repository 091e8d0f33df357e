package com.garlevel.securepay.token.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Single-line input field of the SDK's forms.
 */
public class PhoneEditText extends EditText {
    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }
}
