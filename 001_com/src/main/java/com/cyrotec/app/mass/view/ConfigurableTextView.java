/*
 * Reads android:text straight from the XML attributes. A resource reference is resolved through
 * the app's getMutableString instead of the normal resource lookup, and a literal value is set as
 * is.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyrotec.app.mass.YMTApp;

public class ConfigurableTextView extends TextView {

    private static final String NAME_SPACE = "http://schemas.android.com/apk/res/android";
    private String textString = "";
    private int textResid = -1;

    public ConfigurableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ConfigurableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Returns -1 when text is absent or is not a resource reference.
        textResid = attrs.getAttributeResourceValue(NAME_SPACE, "text", -1);
        // A literal or missing text takes this branch; a missing one passes null to setText.
        if (textResid <= 0) {
            textString = attrs.getAttributeValue(NAME_SPACE, "text");
            setText(textString);
        } else if (!isInEditMode()) {
            setText(YMTApp.getApp().getMutableString(textResid));
        }
    }

}
