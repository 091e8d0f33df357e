/*
 * Resizes the leading price in its text: when plain text is set, the part up to the end of the
 * first number gets an AbsoluteSizeSpan sized by resolveSizeFor.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class PriceTextView extends TextView {
    public PriceTextView(Context context) {
        this(context, null);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        // Skipping SpannableString keeps the setText below from reprocessing its own output.
        if (text != null && !(text instanceof SpannableString)) {
            // Keeps any prefix plus the first number: "$12.5/kg" gives "$12.5", span length 5. The
            // pattern needs two digits, so "5/kg" stays whole and the span covers all of it.
            String lastString = text.toString().replaceAll("([0-9]+\\.{0,1}[0-9]+)(.*)", "$1");
            SpannableString spString = new SpannableString(text);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(resolveSizeFor(text.toString()));
            spString.setSpan(sizeSpan, 0, lastString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spString, BufferType.SPANNABLE);
        }
    }

    private int resolveSizeFor(String str) {
        return 0;
    }
}
