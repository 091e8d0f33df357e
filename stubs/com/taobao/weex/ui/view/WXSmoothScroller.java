// Stand-in for the Weex SDK (com.taobao.weex): a pager scroller whose scroll duration can be set.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WXSmoothScroller extends Scroller {
    private double mScrollFactor = 1;

    public WXSmoothScroller(Context context) {
        super(context);
    }

    public WXSmoothScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        mScrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
    }
}
