package com.garlevel.securepay.token.widget;

import android.content.Context;
import android.widget.Button;

import com.garlevel.securepay.token.util.UiHelper;

/**
 * A dialog button styled as the dismissing choice.
 */
public class NegativeButton extends Button {
    public NegativeButton(Context context) {
        super(context);
        setBackgroundColor(0);
        setTextColor(UiHelper.getColor(context, "ll_info_normal"));
    }
}
