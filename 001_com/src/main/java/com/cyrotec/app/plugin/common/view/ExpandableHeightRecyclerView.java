/*
 * When expanded, which is the default, it measures the RecyclerView against the largest height a
 * measure spec can hold, so all items are laid out. It then writes that height into its layout
 * params so a surrounding scroll view shows every item instead of a clipped window.
 * setExpanded(false) returns to normal measuring.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 解决在ScrollView里面显示RecyclerView显示不完全的问题
 */
public class ExpandableHeightRecyclerView extends RecyclerView {

    @Nullable
    private ScrollView parentScrollView; //scrollView父类
    /**
     * Read on every measure pass; a change takes effect at the next layout.
     */
    boolean expanded = true;

    public ExpandableHeightRecyclerView(Context context) {
        super(context);
    }

    public ExpandableHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // AT_MOST with MEASURED_SIZE_MASK, the largest encodable size, lets the content decide
            // the height up to that limit.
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
