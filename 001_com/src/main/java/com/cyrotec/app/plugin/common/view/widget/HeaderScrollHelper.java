package com.cyrotec.app.plugin.common.view.widget;

import android.view.View;

/**
 * Tells HeaderViewPager whether the list of the page in front is scrolled to its top.
 */
public class HeaderScrollHelper {

    /** A page whose list scrolls inside a HeaderViewPager. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentScrollableContainer = container;
    }

    /** True when there is no list or it cannot scroll further up. */
    public boolean isTop() {
        View view = currentScrollableContainer == null ? null : currentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
