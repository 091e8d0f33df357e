package com.garlevel.securepay.token.widget;

import android.content.Context;
import android.widget.Button;

import com.garlevel.securepay.token.util.UiHelper;

/**
 * A dialog button styled as the confirming choice.
 */
public class PositiveButton extends Button {
    public PositiveButton(Context context) {
        super(context);
        setBackgroundColor(0);
        setTextColor(UiHelper.getColor(context, "ll_info_bright"));
    }
}
