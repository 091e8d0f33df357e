/*
 * Lays out one view per item of an Adapter inside the scroll view's first child, which must be a
 * ViewGroup already present before an adapter is set. Each constructor creates a DataSetObserver;
 * setAdapter registers it and fills the container, a data change rebuilds every child, and
 * invalidation empties the container.
 */
package com.cyrotec.app.mass.live.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

public class TXHorizontalPickerView extends HorizontalScrollView {

    private Adapter adapter;
    private DataSetObserver observer;

    public TXHorizontalPickerView(Context context) {
        super(context);
        initObserver();
    }

    public TXHorizontalPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initObserver();
    }

    public TXHorizontalPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initObserver();
    }
    /**
     * Passes null as the convert view, so every refresh drops the old children and asks the
     * adapter for new views, one per item in order.
     */
    private void fillChildViews() {
        ViewGroup container = (ViewGroup) getChildAt(0);
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, container);
            container.addView(v);
        }
    }
    void initObserver() {
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                fillChildViews();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                ViewGroup container = (ViewGroup) getChildAt(0);
                container.removeAllViews();

            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    /**
     * Unregistering from the previous adapter first stops its changes from rebuilding this view;
     * the new adapter must not be null, because it is registered and read right away.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fillChildViews();

    }
    /**
     * position must be between 0 and the item count minus one; performClick on the matching child
     * runs whatever click listener the adapter's view carries.
     */
    public void setClicked(int position) {
        ViewGroup container = (ViewGroup) getChildAt(0);
        container.getChildAt(position).performClick();

    }


}
