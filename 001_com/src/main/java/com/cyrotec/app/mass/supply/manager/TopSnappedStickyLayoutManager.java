/*
 * Sticky-header layout manager whose plain scrollToPosition aligns the target item with the start
 * edge.
 */
package com.cyrotec.app.mass.supply.manager;

import android.content.Context;

import com.cyrotec.app.plugin.common.stickyview.StickyLayoutManager;
import com.cyrotec.app.plugin.common.stickyview.exposed.StickyHeaderHandler;

public final class TopSnappedStickyLayoutManager extends StickyLayoutManager {

    public TopSnappedStickyLayoutManager(Context context,
                                         StickyHeaderHandler stickyHeaderHandler) {
        super(context, stickyHeaderHandler);
    }

    @Override
    public void scrollToPosition(int position) {
        // Routes the call through the offset variant so the item lands exactly at offset 0.
        super.scrollToPositionWithOffset(position, 0);
    }
}
