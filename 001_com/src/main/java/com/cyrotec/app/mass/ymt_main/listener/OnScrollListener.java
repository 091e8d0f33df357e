/*
 * Callbacks for scroll offset and scroll state, a tab refresh by position, and a sticky-header
 * query.
 */
package com.cyrotec.app.mass.ymt_main.listener;

public interface OnScrollListener {

    void onScrolled(int dy);

    void onScrollStateChanged(int newState);

    void refreshTab(int position);

    boolean isStickied();
}
