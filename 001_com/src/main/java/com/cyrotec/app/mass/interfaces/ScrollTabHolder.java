/*
 * Pages under a shared scrolling tab header report list scroll and stop events, accept a scroll
 * height and a header height, and link to another holder.
 */
package com.cyrotec.app.mass.interfaces;

import android.widget.AbsListView;

public interface ScrollTabHolder {

    public void adjustScroll(int scrollHeight);

    public void onScroll(AbsListView view, int firstVisibleItem);
    public void onScrollStop(AbsListView view, int scrollY);
    public void setParallaxHeaderHeight(int parallaxHeaderHeight);
    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder);
}
