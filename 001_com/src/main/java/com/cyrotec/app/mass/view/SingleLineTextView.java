package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SingleLineTextView extends TextView {
    public SingleLineTextView(Context context) {
        super(context);
    }

    public SingleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
