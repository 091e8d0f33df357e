package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar of ui.bar.TitleBar, under the name the screens' layouts use.
 */
public class TitleBar extends com.cyrotec.app.plugin.common.ui.bar.TitleBar {
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
