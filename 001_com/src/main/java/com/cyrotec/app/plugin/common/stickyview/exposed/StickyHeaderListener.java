package com.cyrotec.app.plugin.common.stickyview.exposed;

import android.view.View;

/**
 * Listener called when a header is attached to or detached from data.
 */
public interface StickyHeaderListener {

    /**
     * Called when a new header was attached for visible position.
     *
     * @param header   header view.
     * @param position position in adapter.
     */
    void headerAttached(View header, int position);

    /**
     * Called when a header was detached from a position.
     *
     * @param header   header view.
     * @param position position in adapter.
     */
    void headerDetached(View header, int position);

}
