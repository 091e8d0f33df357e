/*
 * A RecyclerView that saves its staggered grid layout manager's state when detached from the
 * window, and can apply that state back later through restoreSaveStateIfPossible. Only
 * YMTStaggeredGridLayoutManager is handled; with any other layout manager, both steps do nothing.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.plugin.common.manager.YMTStaggeredGridLayoutManager;

/**
 * 封装了保存瀑布流状态的recyclerView
 */
public class SaveStatesRecyclerView extends RecyclerView {
    @Nullable
    private Parcelable savedState;

    public SaveStatesRecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof YMTStaggeredGridLayoutManager) {
            // Each detach overwrites the previously saved snapshot, and the manager is read before
            // super's detach runs.
            savedState = layoutManager.onSaveInstanceState();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Does nothing until a detach has stored state. The snapshot is kept after restoring, so
     * repeated calls apply the same state again.
     */
    public void restoreSaveStateIfPossible() {
        if (savedState != null) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof YMTStaggeredGridLayoutManager) {
                if (savedState != null) {
                    layoutManager.onRestoreInstanceState(savedState);
                }
            }
        }
    }

    public SaveStatesRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SaveStatesRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
