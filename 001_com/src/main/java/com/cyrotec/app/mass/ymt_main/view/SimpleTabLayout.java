package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A row of tabs: each child is one tab. Tapping a tab selects it (and unselects the others) and
 * tells the listener its index; the first tab starts selected.
 */
public class SimpleTabLayout extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChange(int index);
    }

    @Nullable
    private OnTabChangeListener listener;
    private int currentIndex = -1;

    public SimpleTabLayout(Context context) {
        this(context, null);
    }

    public SimpleTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindTabs();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        bindTabs();
    }

    private void bindTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> selectTab(index));
        }
        if (currentIndex < 0 && getChildCount() > 0) {
            markSelected(0);
        }
    }

    public void selectTab(int index) {
        if (index < 0 || index >= getChildCount() || index == currentIndex) {
            return;
        }
        markSelected(index);
        if (listener != null) {
            listener.onTabChange(index);
        }
    }

    private void markSelected(int index) {
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
