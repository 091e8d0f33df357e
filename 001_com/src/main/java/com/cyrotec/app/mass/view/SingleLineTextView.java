package com.cyrotec.app.mass.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that ends with an ellipsis and tells whether its text was cut.
 */
public class SingleLineTextView extends TextView {
    public SingleLineTextView(Context context) {
        super(context);
        init();
    }

    public SingleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * True when the text does not fit on the line; false before the view is laid out.
     */
    public boolean isOverFlowed() {
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            return false;
        }
        return layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }
}
