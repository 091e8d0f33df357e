/*
 * A plain LinearLayout subclass that adds no behaviour of its own; each of its three constructors
 * passes its arguments straight to the parent.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class  InputPanelLayout extends LinearLayout {
    public InputPanelLayout(Context context) {
        super(context);
    }

    public InputPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
