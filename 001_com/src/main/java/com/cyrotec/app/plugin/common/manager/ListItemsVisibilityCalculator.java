package com.cyrotec.app.plugin.common.manager;

import com.cyrotec.app.plugin.common.util.ItemsPositionGetter;

/**
 * Decides which list item is active from what is visible while the list scrolls.
 */
public interface ListItemsVisibilityCalculator {
    void onScroll(ItemsPositionGetter getter, int firstVisiblePosition, int visibleItemCount, int scrollState);

    void onScrollStateIdle(ItemsPositionGetter getter, int firstVisiblePosition, int lastVisiblePosition);
}
