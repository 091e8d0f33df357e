/*
 * Contract for a page indicator bound to a ViewPager: it receives the pager's page-change
 * callbacks and can forward them to another listener.
 */
package com.cyrotec.app.mass.market.view;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
