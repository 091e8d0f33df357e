package com.garlevel.securepay.token.widget;

import android.content.Context;
import android.widget.CheckBox;

/**
 * The agreement check box of the card form.
 */
public class LLCheckBox extends CheckBox {
    public LLCheckBox(Context context) {
        super(context);
    }
}
