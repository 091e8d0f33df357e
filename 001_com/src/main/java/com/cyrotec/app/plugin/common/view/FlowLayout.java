package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children left to right and wraps to a new line when a line is full. setMaxLine
 * limits the lines shown; children that would start a line past it are not shown.
 */
public class FlowLayout extends ViewGroup {

    /**
     * A child's own gaps: horizontal after it in its line, vertical under its line. Unset (-1),
     * the layout's spacing applies.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        private int horizontalSpacing = -1;
        private int verticalSpacing = -1;

        public void setHorizontalSpacing(int horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
        }

        public void setVerticalSpacing(int verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private int horizontalSpacing;
    private int verticalSpacing;
    private int maxLine = Integer.MAX_VALUE;
    private int usedWidth;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine <= 0 ? Integer.MAX_VALUE : maxLine;
        requestLayout();
    }

    protected int getHorizontalGap() {
        return horizontalSpacing;
    }

    protected int getVerticalGap() {
        return verticalSpacing;
    }

    /** Runs the layout; with place false it only measures. Returns the height used. */
    private int flow(int width, boolean place) {
        usedWidth = 0;
        int left = getPaddingLeft();
        int right = width - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        int lineGap = 0;
        int line = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > left && x + w > right) {
                line++;
                x = left;
                y += lineHeight + (line > maxLine ? 0 : lineGap);
                lineHeight = 0;
                lineGap = 0;
            }
            int gap = getHorizontalGap();
            int childLineGap = getVerticalGap();
            if (lp instanceof LayoutParams) {
                LayoutParams own = (LayoutParams) lp;
                gap = own.horizontalSpacing >= 0 ? own.horizontalSpacing : gap;
                childLineGap = own.verticalSpacing >= 0 ? own.verticalSpacing : childLineGap;
            }
            // The gap under a line is the largest its children ask for.
            lineGap = Math.max(lineGap, childLineGap);
            if (line > maxLine) {
                if (place) {
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (place) {
                child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            }
            usedWidth = Math.max(usedWidth, x + w);
            x += w + gap;
            lineHeight = Math.max(lineHeight, h);
        }
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = Integer.MAX_VALUE / 2;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, heightMeasureSpec, 0);
            }
        }
        int height = flow(width, false);
        setMeasuredDimension(resolveSize(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Math.max(getSuggestedMinimumWidth(), usedWidth + getPaddingRight()) : width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
}
