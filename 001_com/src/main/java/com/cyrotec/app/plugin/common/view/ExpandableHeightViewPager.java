/*
 * When expanded, which is the default, it sizes the pager to its tallest attached child. Each
 * child is measured with an unspecified height, and the pager is then measured at exactly the
 * maximum found. Only pages currently attached as children count. setExpanded(false) uses the
 * parent's height spec unchanged.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 解决在ScrollView里面显示ViewPager显示不完全的问题
 */
public class ExpandableHeightViewPager extends ViewPager {

    /**
     * Read on every measure pass; a change takes effect at the next layout.
     */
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

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!expanded) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View vChild = getChildAt(i);
            // UNSPECIFIED lets each page report its natural height. For example, pages of 300 and
            // 450 give 450.
            vChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (vChild.getMeasuredHeight() > maxChildHeight) {
                maxChildHeight = vChild.getMeasuredHeight();
            }
        }
        // With no attached children the maximum stays 0, so the pager is measured at height 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY));
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
