/*
 * FrameLayout subclass that adds no behavior, exposing only the constructors used when creating it
 * in code or inflating from XML.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UserTagView extends FrameLayout {

    public UserTagView(Context context) {
        super(context);
    }

    public UserTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
