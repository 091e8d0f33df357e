/*
 * A pager that, while expanded, fixes its height to the tallest attached page it has measured.
 * This lets it take the height of its content rather than the height it is given.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ExpandableHeightViewPager extends ViewPager {
    boolean expanded = true;

    public ExpandableHeightViewPager(Context context) {
        super(context);
    }

    public ExpandableHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }
   int mMaxHeight;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size the pager to the tallest child measured so far
        if (expanded) {
            int height = 0;
            for(int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An unspecified height lets each page report its full natural height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if(h > height) height = h;

            }
            // The largest height is kept across passes and never shrinks, so a page that gets
            // shorter leaves the pager at the old height.
            mMaxHeight = Math.max(mMaxHeight, height);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
