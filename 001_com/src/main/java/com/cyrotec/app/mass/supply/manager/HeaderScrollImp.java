package com.cyrotec.app.mass.supply.manager;

import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;

/**
 * Receives header scroll bounds with an id, title changes, and the refresh layout's linkage
 * callbacks.
 */
public interface HeaderScrollImp extends SwipeRefreshLayoutWithHeaderView.LinkageListener {
    void onHeaderScroll(int top, int bottom, String id);
    void onHeaderTitle(String title);

    /** The header of the page under key goes back to its top; screens without one ignore it. */
    default void resetHeaderScroll(String key) {
    }

}
