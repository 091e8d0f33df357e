/*
 * When expanded, which is the default, it measures the list against the largest height a measure
 * spec can hold, so every item is laid out. It then writes that height into its layout params so a
 * scrolling parent shows the whole list. setExpanded(false) restores normal measuring.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 解决在ScrollView里面显示ListView显示不完全的问题
 */
public class ExpandableHeightListView extends ListView {

    /**
     * Read on every measure pass; a change takes effect at the next layout.
     */
    boolean expanded = true;

    public ExpandableHeightListView(Context context) {
        super(context);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Using AT_MOST with MEASURED_SIZE_MASK, the biggest encodable size, lets the list
            // measure all of its rows instead of fitting the parent.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Storing the measured height in the layout params gives the parent a fixed full
            // height on later passes.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
