package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab row over a ViewPager; the same strip as view.widget.PagerSlidingTabStrip.
 */
public class PagerSlidingTabStrip extends com.cyrotec.app.plugin.common.view.widget.PagerSlidingTabStrip {
    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
