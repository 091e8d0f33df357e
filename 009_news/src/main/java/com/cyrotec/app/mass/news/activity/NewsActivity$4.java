/*
 * Second step of that sequence, posted 150 ms later: shows the title row that initNewsViews hid.
 */
package com.cyrotec.app.mass.news.activity;

import android.view.View;

class NewsActivity$4 implements Runnable {

    final NewsActivity outerActivity;

    NewsActivity$4(NewsActivity activity) {
        this.outerActivity = activity;
    }

    public void run() {
        this.outerActivity.columnTitlesLayout.setVisibility(View.VISIBLE);
    }

}
