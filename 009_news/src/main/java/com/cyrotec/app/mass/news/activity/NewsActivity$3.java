/*
 * First step of the title strip's entry sequence: scrolls the still hidden strip toward its right
 * end, using the screen width as the target x.
 */
package com.cyrotec.app.mass.news.activity;

import com.cyrotec.app.mass.util.DisplayUtil;

class NewsActivity$3 implements Runnable {

    final NewsActivity outerActivity;

    NewsActivity$3(NewsActivity activity) {
        this.outerActivity = activity;
    }

    public void run() {
        //先调到最右边
        this.outerActivity.columnTitleScroll.smoothScrollTo(DisplayUtil.getScreenWidth(), this.outerActivity.columnTitleScroll.getHeight());
    }

}
