package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The divider-drawing linear layout of mass.supply.view.IcsLinearLayout, under the name the
 * plugin screens extend.
 */
public class IcsLinearLayout extends com.cyrotec.app.mass.supply.view.IcsLinearLayout {
    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
