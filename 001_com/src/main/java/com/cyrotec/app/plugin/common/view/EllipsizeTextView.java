package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that cuts a text longer than a number of characters and ends it with "…".
 */
public class EllipsizeTextView extends AppCompatTextView {
    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * "abcdef" with maxLength 4 shows "abcd…"; a text within maxLength shows whole.
     */
    public void setEllipsizeText(String text, int maxLength) {
        if (TextUtils.isEmpty(text) || maxLength <= 0 || text.length() <= maxLength) {
            setText(text);
        } else {
            setText(text.substring(0, maxLength) + "…");
        }
    }
}
