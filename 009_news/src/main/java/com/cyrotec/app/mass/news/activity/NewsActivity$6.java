/*
 * Keeps the title strip and the selection in step with pager swipes. Crossing half the column
 * count pages the strip once in that direction, and every selected page is passed on to
 * selectColumn.
 */
package com.cyrotec.app.mass.news.activity;

import androidx.viewpager.widget.ViewPager;

class NewsActivity$6 implements ViewPager.OnPageChangeListener {
    final NewsActivity outerActivity;

    NewsActivity$6(NewsActivity activity) {
        this.outerActivity = activity;
    }

    public void onPageSelected(int position) {
        //翻过一半栏目时，栏目标题向右翻页
        if(!this.outerActivity.scrolledRight && position > this.outerActivity.columns.size() / 2) {
            this.outerActivity.columnTitleScroll.pageScroll(66);
            this.outerActivity.scrolledRight = true;
        }

        //回到前一半栏目时，栏目标题向左翻页
        if(this.outerActivity.scrolledRight && position < this.outerActivity.columns.size() / 2) {
            this.outerActivity.columnTitleScroll.pageScroll(17);
            this.outerActivity.scrolledRight = false;
        }

        NewsActivity.callSelectColumn(this.outerActivity, position);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
