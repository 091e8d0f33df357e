package com.cyrotec.app.plugin.common.manager;

import android.view.View;

import com.cyrotec.app.plugin.common.entity.ListItem;
import com.cyrotec.app.plugin.common.util.ItemsPositionGetter;

import java.util.List;

/**
 * Keeps one item active: the visible item that shows the largest part of itself. When another
 * item becomes the most visible, the old one is deactivated and the new one activated through
 * the callback.
 */
public class SingleListViewItemActiveCalculator implements ListItemsVisibilityCalculator {

    public interface Callback<T extends ListItem> {
        void activateNewCurrentItem(T item, View view, int position);

        void deactivateCurrentItem(T item, View view, int position);
    }

    private final Callback<ListItem> callback;
    private final List<? extends ListItem> items;
    private int currentPosition = -1;
    private View currentView;

    public SingleListViewItemActiveCalculator(Callback<ListItem> callback, List<? extends ListItem> items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onScroll(ItemsPositionGetter getter, int firstVisiblePosition, int visibleItemCount, int scrollState) {
        calculateActiveItem(getter, firstVisiblePosition, firstVisiblePosition + visibleItemCount - 1);
    }

    @Override
    public void onScrollStateIdle(ItemsPositionGetter getter, int firstVisiblePosition, int lastVisiblePosition) {
        calculateActiveItem(getter, firstVisiblePosition, lastVisiblePosition);
    }

    private void calculateActiveItem(ItemsPositionGetter getter, int first, int last) {
        if (getter == null || items.isEmpty()) {
            return;
        }
        if (first < 0 || last < first) {
            first = getter.getFirstVisiblePosition();
            last = getter.getLastVisiblePosition();
        }
        int bestPosition = -1;
        View bestView = null;
        int bestPercents = 0;
        for (int position = Math.max(first, 0); position <= last && position < items.size(); position++) {
            View view = getter.getChildAt(position - getter.getFirstVisiblePosition());
            if (view == null) {
                continue;
            }
            int percents = items.get(position).getVisibilityPercents(view);
            if (percents > bestPercents) {
                bestPercents = percents;
                bestPosition = position;
                bestView = view;
            }
        }
        if (bestPosition < 0 || (bestPosition == currentPosition && bestView == currentView)) {
            return;
        }
        if (currentPosition >= 0 && currentPosition < items.size()) {
            callback.deactivateCurrentItem(items.get(currentPosition), currentView, currentPosition);
        }
        currentPosition = bestPosition;
        currentView = bestView;
        callback.activateNewCurrentItem(items.get(bestPosition), bestView, bestPosition);
    }
}
