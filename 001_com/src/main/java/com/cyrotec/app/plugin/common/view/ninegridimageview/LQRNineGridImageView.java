package com.cyrotec.app.plugin.common.view.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine pictures in a square grid, as a group avatar: one picture fills the square, two to
 * four make a 2x2 grid, five to nine a 3x3 grid, with a small gap between cells.
 */
public class LQRNineGridImageView<T> extends ViewGroup {
    private static final int MAX = 9;
    private LQRNineGridImageViewAdapter<T> adapter;
    private final List<T> images = new ArrayList<>();
    private final int gap;

    public LQRNineGridImageView(Context context) {
        this(context, null);
    }

    public LQRNineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setAdapter(LQRNineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setImagesData(List<T> data) {
        images.clear();
        removeAllViews();
        if (data == null || adapter == null) {
            return;
        }
        for (int i = 0; i < data.size() && i < MAX; i++) {
            images.add(data.get(i));
            ImageView imageView = adapter.generateImageView(getContext());
            addView(imageView);
            adapter.onDisplayImage(getContext(), imageView, data.get(i));
        }
        requestLayout();
    }

    private int columns() {
        int n = getChildCount();
        return n <= 1 ? 1 : n <= 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int columns = columns();
        int cell = Math.max(0, (size - gap * (columns - 1)) / columns);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        int n = getChildCount();
        int rows = (n + columns - 1) / columns;
        int cell = n == 0 ? 0 : getChildAt(0).getMeasuredWidth();
        int top = (getHeight() - rows * cell - (rows - 1) * gap) / 2;
        for (int i = 0; i < n; i++) {
            int row = i / columns;
            int col = i % columns;
            int left = col * (cell + gap);
            int y = top + row * (cell + gap);
            getChildAt(i).layout(left, y, left + cell, y + cell);
        }
    }
}
